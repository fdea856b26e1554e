package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A feed of a category, as listed in module_feeds.json (or the remote config that replaces it). */
@Entity(tableName = "feed")
public class Feed {
    @PrimaryKey
    public int id;
    /**
     * The id of the feed's Category.
     */
    public int categoryId;
    public String title;
    // The URL fetched by the sync; feeds without one are only searched.
    public String url;
    public String siteUrl;
    // 1: a JSON (WordPress) feed; any other value: an RSS, Atom or RDF feed
    public int kind;
    // Set for Blogger sites, whose search goes through the Blogger API
    public String blogId;
    public int maxResults;
    public String sortOrder;
    // Copied onto the feed's entries
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;
    // 1: new entries of this feed are notified by the periodic sync
    public int isNotify;
    // 1: this site takes part in the remote search
    public int isSearch;
}
