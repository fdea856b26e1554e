/*
 * Room access object for the feed table. It offers a bulk insert that overwrites rows by id,
 * lookups by id and by site URL, and lists of the feeds that can be fetched, notified or searched.
 * Every fetchable query drops rows whose url is NULL or empty, so feeds without a URL appear only
 * in the search and id lookups.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import app.database.statements.SqlStatementProvider;

import entity.Feed;

import java.util.List;

@Dao
public abstract class FeedDao {
    public final RoomDatabase database;
    // "DELETE FROM feed"
    public final SqlStatementProvider deleteAllStatement;

    public FeedDao(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new SqlStatementProvider(database, 6);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Feed> feeds);

    @Query("SELECT * FROM feed WHERE url IS NOT NULL AND url != '' ORDER BY id")
    public abstract List<Feed> getFetchableFeeds();

    @Query("SELECT * FROM feed WHERE url IS NOT NULL AND url != '' AND categoryId = :categoryId ORDER BY id")
    public abstract List<Feed> getFetchableFeedsByCategory(int categoryId);

    /**
     * The result is a list: it is empty when the feed is missing or has no URL, instead of a null
     * row.
     */
    @Query("SELECT * FROM feed WHERE url IS NOT NULL AND url != '' AND id = :feedId")
    public abstract List<Feed> getFetchableFeedById(int feedId);

    @Query("SELECT * FROM feed WHERE url IS NOT NULL AND url != '' AND isNotify = 1 ORDER BY id")
    public abstract List<Feed> getNotifiableFeeds();

    /**
     * GROUP BY siteUrl keeps one row per site, so a site listed by several searchable feeds
     * appears once.
     */
    @Query("SELECT * FROM feed WHERE isSearch = 1 GROUP BY siteUrl ORDER BY id")
    public abstract List<Feed> getSearchFeeds();

    @Query("SELECT * FROM feed WHERE id = :feedId LIMIT 1")
    public abstract Feed getFeedById(int feedId);

    @Query("SELECT * FROM feed WHERE isSearch = 1 AND siteUrl = :siteUrl LIMIT 1")
    public abstract Feed getSearchFeedBySiteUrl(String siteUrl);
}
