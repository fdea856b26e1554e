/*
 * A plain holder for the columns of one video row, filled field by field from a cursor; it has no
 * behaviour of its own.
 */
package entries;

/** A video row as CursorPositionalDataSource kinds 0 to 3 read it. */
public class Entry {
    public int id;
    public int kindId;
    public String title;
    public String url;
    public String thumbUrl;
    public long dateMillis;
    public String date;
    public String duration;
    public String description;
    public int isLive;
    public int watched;
    public String channel;
    public int progress;
    public int length;
    public int sortOrder;
    public int saveNumber;
}
