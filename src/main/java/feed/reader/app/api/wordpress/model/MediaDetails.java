/*
 * Gson binding for media details: original pixel size, file name and the per-size variants grouped
 * in Sizes.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class MediaDetails {

    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("file")
    public String file;
    @SerializedName("sizes")
    public Sizes sizes;

}
