/*
 * Room queries over the entries table: duplicate checks, single-row lookups, bulk deletes and flag
 * updates keyed by URL or id, and three paged lists. The paged lists collapse rows that share a
 * URL into one with GROUP BY url, and order them newest first with id breaking ties.
 */
package dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;

import app.model.Entry;

import java.util.List;

/** The entries queries of the repository that EntryDao does not hold. */
@Dao
public interface EntryQueryDao {
    /**
     * A count above zero tells the caller that this feed already holds an entry with this URL.
     */
    @Query("SELECT COUNT(*) FROM entries WHERE feedId = :feedId AND url = :url")
    int countByFeedIdAndUrl(int feedId, String url);

    /**
     * This second duplicate test matches entries by title and date instead of by URL.
     */
    @Query("SELECT COUNT(*) FROM entries WHERE feedId = :feedId AND title = :title AND date = :date")
    int countByFeedIdTitleDate(int feedId, String title, String date);

    /**
     * LIMIT 1 returns a single row when several match; Room returns null when none does.
     */
    @Query("SELECT * FROM entries WHERE feedId = :feedId AND url = :url LIMIT 1")
    Entry getByFeedIdAndUrl(int feedId, String url);

    @Query("SELECT * FROM entries WHERE url = :url LIMIT 1")
    Entry getByUrl(String url);

    @Query("SELECT * FROM entries WHERE id = :id LIMIT 1")
    Entry getById(int id);

    @Query("SELECT url FROM entries WHERE id = :id LIMIT 1")
    String getUrlById(int id);

    @Query("DELETE FROM entries WHERE url IN (:urls)")
    void deleteByUrls(List<String> urls);

    @Query("DELETE FROM entries WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    /**
     * Ids come newest first, and rows with equal dateMillis put the higher id first.
     */
    @Query("SELECT id FROM entries ORDER BY dateMillis DESC, id DESC")
    List<Integer> getLatestIds();

    /**
     * isUnread = 0 marks a read entry, and GROUP BY url returns each URL only once.
     */
    @Query("SELECT url FROM entries WHERE isUnread = 0 GROUP BY url")
    List<String> getReadUrls();

    @Query("SELECT url FROM entries WHERE isBookmarked = 1 GROUP BY url")
    List<String> getBookmarkedUrls();

    @Query("UPDATE entries SET isUnread = 0 WHERE url IN (:urls)")
    void markRead(List<String> urls);

    /**
     * The flag is written exactly as passed to every row whose URL is in the list.
     */
    @Query("UPDATE entries SET isBookmarked = :bookmarked WHERE url IN (:urls)")
    void setBookmarked(int bookmarked, List<String> urls);

    // The entry lists, in the order of EntryDao's id lists (so a list position is a pager position)

    @Query("SELECT * FROM entries WHERE feedId = :feedId GROUP BY url ORDER BY dateMillis DESC, id")
    DataSource.Factory<Integer, Entry> pageFeedEntries(int feedId);

    /**
     * The subquery on the feed table picks the entries of every feed whose categoryId matches.
     */
    @Query("SELECT * FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = :categoryId) GROUP BY url ORDER BY dateMillis DESC, id")
    DataSource.Factory<Integer, Entry> pageCategoryEntries(int categoryId);

    @Query("SELECT * FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id")
    DataSource.Factory<Integer, Entry> pageHomeEntries();
}
