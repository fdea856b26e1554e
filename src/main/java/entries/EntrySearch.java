/*
 * A plain holder for one searched video row. It has the same columns as Entry, without description
 * and with searchedMillis added.
 */
package entries;

/** A searched video row as CursorPositionalDataSource kind 4 reads it. */
public class EntrySearch {
    public int id;
    public int kindId;
    public String title;
    public String url;
    public String channel;
    public String thumbUrl;
    public long dateMillis;
    public String date;
    public String duration;
    public int isLive;
    public int watched;
    public int progress;
    public int length;
    public int sortOrder;
    public int saveNumber;
    public long searchedMillis;
}
