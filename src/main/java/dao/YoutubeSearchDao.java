/*
 * Room access object for youtube_search that inserts video rows and clears the whole table;
 * VideoDataSourceFactory pages the table through the database field.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import app.model.VideoEntry;

import java.util.List;

@Dao
public abstract class YoutubeSearchDao {
    public final RoomDatabase database;

    public YoutubeSearchDao(RoomDatabase database) {
        this.database = database;
    }

    @Insert
    public abstract void insertAll(List<VideoEntry> videos);

    @Query("DELETE FROM youtube_search")
    public abstract void deleteAll();
}
