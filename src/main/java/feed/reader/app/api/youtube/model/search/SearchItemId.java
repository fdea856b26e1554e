package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * The id of a search result; videoId is set for videos.
 */
public class SearchItemId {

    /**
     * Null for results that are not videos, such as channels.
     */
    @SerializedName("videoId")
    public String videoId;

}
