package app.model;

/** Columns shared by the module videos (youtube_video) and the search results (youtube_search). */
public class VideoItem {
    /**
     * There is no key here; each subclass declares its own autoGenerate id.
     */
    public String videoId;
    public String title;
    public String channel;
    public String channelId;
    public String date;
    public long dateMillis;
    public int isLive;
    public String duration;
    public String views;
    public String thumbUrl;
    public String metadata;
}
