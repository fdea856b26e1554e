package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * A video's snippet: publishing time (ISO 8601), channel, title, live state and thumbnails.
 */
public class Snippet {

    /**
     * Kept as ISO 8601 text; nothing here parses it to a date.
     */
    @SerializedName("publishedAt")
    public String publishedAt;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("title")
    public String title;
    @SerializedName("channelTitle")
    public String channelTitle;
    /**
     * One of "none", "upcoming" or "live" in the YouTube Data API.
     */
    @SerializedName("liveBroadcastContent")
    public String liveBroadcastContent;
    @SerializedName("thumbnails")
    public Thumbnails thumbnails;

}
