package app.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A video of a YouTube module; kindId is the mav_module id. */
@Entity(tableName = "youtube_video")
public class YoutubeVideo extends VideoItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Bound as column 2 in youtube_video inserts and updates.
     */
    public int kindId;
}
