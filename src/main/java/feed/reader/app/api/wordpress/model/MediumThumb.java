/*
 * Gson binding for the medium-thumb image variant: file, width, height, MIME type and source URL;
 * any absent key leaves its field null.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class MediumThumb {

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
