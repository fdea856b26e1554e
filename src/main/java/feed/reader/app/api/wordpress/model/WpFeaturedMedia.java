/*
 * Gson binding for one featured-media entry: its type, link, MIME type, source URL and nested size
 * details.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class WpFeaturedMedia {

    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("link")
    public String link;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("media_details")
    public MediaDetails mediaDetails;

}
