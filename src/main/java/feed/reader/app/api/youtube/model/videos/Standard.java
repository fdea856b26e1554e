/*
 * Gson reads the standard thumbnail's url string into this field.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The standard thumbnail.
 */
public class Standard {

    @SerializedName("url")
    public String url;

}
