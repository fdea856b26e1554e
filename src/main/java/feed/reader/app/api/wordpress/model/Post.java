/*
 * Gson target for one WordPress REST post: dates and link as raw strings, rendered title, excerpt
 * and content wrappers, category and tag ids, and the embedded media and author block.
 */
package feed.reader.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Post {

    @SerializedName("date")
    public String date;
    @SerializedName("modified")
    public String modified;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("excerpt")
    public Excerpt excerpt;
    @SerializedName("content")
    public Content content;
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;
    @SerializedName("id")
    public Integer id;
    @SerializedName("format")
    public String format;
    /**
     * Direct featured image URL read from the jetpack_featured_media_url key, separate from any
     * image found under embedded.
     */
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;
    @SerializedName("time_string")
    public String timeString;
    @SerializedName("_embedded")
    public Embedded embedded;

}
