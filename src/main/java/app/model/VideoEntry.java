/*
 * Stores YouTube search results in youtube_search, each keyed by a generated id.
 */
package app.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A YouTube search result. */
@Entity(tableName = "youtube_search")
public class VideoEntry extends VideoItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
}
