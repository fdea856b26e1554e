package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * A video's thumbnails in the requested sizes.
 */
public class Thumbnails {

    /**
     * Any size may be null when the answer lacks it; check each before use.
     */
    @SerializedName("maxres")
    public Maxres maxres;
    @SerializedName("standard")
    public Standard standard;
    @SerializedName("high")
    public High high;

}
