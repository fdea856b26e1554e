package feed.reader.app.api.youtube.model.search.channel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a channel's video search: the video ids and the token of the next page.
 */
public class Channel {

    /**
     * Absent on the last page of the channel's results; pass it back to get the next.
     */
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<ChannelItem> items;

}
