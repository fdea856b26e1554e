/*
 * Gson reads the high thumbnail's url string into this field.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The high thumbnail.
 */
public class High {

    @SerializedName("url")
    public String url;

}
