package feed.reader.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

/**
 * The content details of a playlist item: the id of its video.
 */
public class PContentDetails {

    /**
     * The id to pass to the videos call; null if missing.
     */
    @SerializedName("videoId")
    public String videoId;

}
