/*
 * Gson binding for a post's embedded block: featured-media and author lists, each null when its
 * key is absent.
 */
package feed.reader.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Embedded {

    @SerializedName("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;
    @SerializedName("author")
    public List<Author> author = null;

}
