/*
 * Gson reads the maxres thumbnail's url into this field.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The largest thumbnail.
 */
public class Maxres {

    @SerializedName("url")
    public String url;

}
