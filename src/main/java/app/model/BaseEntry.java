package app.model;

import androidx.room.PrimaryKey;

/**
 * Columns shared by the stored entries (table entries) and the search results (table entry_search).
 */
public class BaseEntry {
    /**
     * With autoGenerate, an id of 0 is inserted as NULL, so SQLite assigns the next rowid.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int feedId;
    public String postId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    // JSON of feed.reader.app.model.streaming.StreamData
    public String streamData;
    public String excerpt;
    /**
     * Flags are stored as int, with 1 for true. The entry list reads isOpenInBrowser == 1.
     */
    public int isUnread;
    public int isBookmarked;
    public String feedTitle;
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;
}
