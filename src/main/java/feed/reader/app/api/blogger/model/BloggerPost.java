/*
 * Gson target for one page of Blogger posts: the post items and a token for requesting the
 * following page.
 */
package feed.reader.app.api.blogger.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BloggerPost {

    @SerializedName("kind")
    public String kind;
    @SerializedName("etag")
    public String etag;
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<Item> items = null;

}
