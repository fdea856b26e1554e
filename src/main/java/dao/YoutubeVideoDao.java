/*
 * Room access object for youtube_video. It offers plain inserts, updates by primary key, and a
 * count of rows that match both a kindId and a videoId. Its insertion and update adapters are
 * built on the same database.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import app.paging2.EntryInsertionAdapter;
import app.paging2.EntryUpdateAdapter;

import app.model.YoutubeVideo;

import java.util.List;

@Dao
public abstract class YoutubeVideoDao {
    public final RoomDatabase database;
    public final EntryInsertionAdapter insertionAdapter;
    public final EntryUpdateAdapter updateAdapter;

    public YoutubeVideoDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntryInsertionAdapter(database, 2);
        this.updateAdapter = new EntryUpdateAdapter(database, 1);
    }

    @Insert
    public abstract void insertAll(List<YoutubeVideo> videos);

    @Update
    public abstract void updateAll(List<YoutubeVideo> videos);

    /**
     * A result above zero means this video is already stored under that kindId.
     */
    @Query("SELECT COUNT(*) FROM youtube_video WHERE kindId = :kindId AND videoId = :videoId")
    public abstract int countByKindAndVideoId(int kindId, String videoId);
}
