package feed.reader.app.api.youtube.model.playlistitems;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a playlist's items: the video ids and the token of the next page.
 */
public class Playlist {

    /**
     * Absent on the last page; pass it back to get the next.
     */
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<PlaylistItem> items;

}
