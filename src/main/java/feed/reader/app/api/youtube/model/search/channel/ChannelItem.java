package feed.reader.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

/**
 * One search result of a channel.
 */
public class ChannelItem {

    /**
     * An object holding videoId, not a plain string.
     */
    @SerializedName("id")
    public ChannelItemId id;

}
