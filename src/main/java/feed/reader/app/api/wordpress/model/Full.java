/*
 * Gson binding for the full-size image variant; boxed Integer sizes stay null when the JSON omits
 * them.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Full {

    @SerializedName("file")
    public String file;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("source_url")
    public String sourceUrl;

}
