package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * A video's content details: its duration in ISO 8601 ("PT4M13S").
 */
public class ContentDetails {

    /**
     * "PT4M13S" is 4 × 60 + 13 = 253 seconds.
     */
    @SerializedName("duration")
    public String duration;

}
