package feed.reader.app.api.youtube.model.search;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a video search: the video ids and the token of the next page.
 */
public class YoutubeSearch {

    /**
     * Absent on the last page; pass it back to get the next.
     */
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items;

}
