/*
 * Room access object for entry_search. It offers plain inserts, updates matched by primary key,
 * deletion of all rows or of one URL, lookups, duplicate counts and marking URLs read.
 * EntrySearchSourceFactory uses its database field to page this table.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import app.model.EntrySearch;

import java.util.List;

@Dao
public abstract class SearchEntryDao {
    public final RoomDatabase database;

    public SearchEntryDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * This insert sets no onConflict strategy, so a row whose primary key already exists makes the
     * insert fail.
     */
    @Insert
    public abstract void insertAll(List<EntrySearch> entries);

    /**
     * Rows are matched by primary key, and a row with no match changes nothing.
     */
    @Update
    public abstract void updateEntries(List<EntrySearch> entries);

    @Query("DELETE FROM entry_search")
    public abstract void deleteAll();

    @Query("DELETE FROM entry_search WHERE url = :url")
    public abstract void deleteEntryByUrl(String url);

    @Query("SELECT * FROM entry_search WHERE feedId = :feedId AND url = :url LIMIT 1")
    public abstract EntrySearch getEntryByFeedIdAndUrl(int feedId, String url);

    @Query("SELECT * FROM entry_search WHERE url = :url LIMIT 1")
    public abstract EntrySearch getEntryByUrl(String url);

    /**
     * A count above zero means this feed already has a result with this URL.
     */
    @Query("SELECT COUNT(*) FROM entry_search WHERE feedId = :feedId AND url = :url")
    public abstract int countByFeedIdAndUrl(int feedId, String url);

    @Query("SELECT COUNT(*) FROM entry_search WHERE feedId = :feedId AND title = :title AND date = :date")
    public abstract int countByFeedIdTitleDate(int feedId, String title, String date);

    @Query("UPDATE entry_search SET isUnread = 0 WHERE url IN (:urls)")
    public abstract void markRead(List<String> urls);
}
