package feed.reader.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

/**
 * The id of a search result; videoId is set for videos.
 */
public class ChannelItemId {

    /**
     * Null for results that are not videos.
     */
    @SerializedName("videoId")
    public String videoId;

}
