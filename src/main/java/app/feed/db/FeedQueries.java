/*
 * Repository over AppDatabase that groups the app's queries by feeds, entries, search entries, and
 * modules with videos. Most methods pass one call through to a DAO; the entry insert, update and
 * delete-by-URL methods instead drive Room's generated adapters and statements inside an explicit
 * transaction, so a failure partway rolls the whole write back.
 */
package app.feed.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.statements.SqlStatementProvider;
import app.model.Entry;
import app.model.EntrySearch;
import app.model.VideoEntry;
import app.paging2.EntryDao;
import app.paging2.EntryInsertionAdapter;
import app.paging2.EntryUpdateAdapter;

import entity.Category;
import entity.Feed;
import entity.MavModule;

import feed.reader.app.db.AppDatabase;

import java.util.List;

/** The app's repository: each method runs one DAO query on the database. */
public final class FeedQueries {
    /**
     * Shared by every method; callers such as DeepLinkOpener also reach its DAOs through this
     * field directly.
     */
    public final AppDatabase database;

    public FeedQueries(AppDatabase database) {
        this.database = database;
    }

    // Feeds

    public List<Feed> getFetchableFeeds() {
        return database.feedDao().getFetchableFeeds();
    }

    public List<Feed> getFetchableFeedsByCategory(int categoryId) {
        return database.feedDao().getFetchableFeedsByCategory(categoryId);
    }

    public List<Feed> getFetchableFeedById(int feedId) {
        return database.feedDao().getFetchableFeedById(feedId);
    }

    public List<Feed> getNotifiableFeeds() {
        return database.feedDao().getNotifiableFeeds();
    }

    public List<Feed> getSearchFeeds() {
        return database.feedDao().getSearchFeeds();
    }

    public Feed getFeedById(int feedId) {
        return database.feedDao().getFeedById(feedId);
    }

    public Feed getSearchFeedBySiteUrl(String siteUrl) {
        return database.feedDao().getSearchFeedBySiteUrl(siteUrl);
    }

    public List<Category> getAllCategories() {
        return database.categoryDao().getAll();
    }

    // Entries

    public int countEntriesByFeedAndUrl(int feedId, String url) {
        // A count above zero tells that an entry with this feed and URL is already stored.
        return database.entryQueryDao().countByFeedIdAndUrl(feedId, url);
    }

    public int countEntriesByFeedTitleDate(int feedId, String title, String date) {
        return database.entryQueryDao().countByFeedIdTitleDate(feedId, title, date);
    }

    public Entry getEntryByFeedIdAndUrl(int feedId, String url) {
        return database.entryQueryDao().getByFeedIdAndUrl(feedId, url);
    }

    public Entry getEntryByUrl(String url) {
        return database.entryQueryDao().getByUrl(url);
    }

    public Entry findEntryById(int id) {
        return database.entryQueryDao().getById(id);
    }

    public String getEntryUrlById(int id) {
        return database.entryQueryDao().getUrlById(id);
    }

    /** Inserts the entries in one transaction; returns their row ids. */
    public List<Long> insertEntries(List<Entry> entries) {
        EntryDao dao = database.entryDao();
        // Room's guard against mixing this blocking transaction with a suspending one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The insertion adapter sits in the DAO's context field; the returned list gives one
            // row id per entry.
            List<Long> ids = ((EntryInsertionAdapter) dao.context).insertAndReturnIdsList(entries);
            // Only a transaction marked successful commits; if insertion throws, endTransaction in
            // finally rolls every row back.
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same transaction pattern for a single entry, returning its row id.
     */
    public long insertEntry(Entry entry) {
        EntryDao dao = database.entryDao();
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = ((EntryInsertionAdapter) dao.context).insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    public void updateEntries(List<Entry> entries) {
        EntryDao dao = database.entryDao();
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((EntryUpdateAdapter) dao.prefs).handleMultiple(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Runs "DELETE FROM entries WHERE url = ?". */
    public void removeEntryByUrl(String url) {
        // state holds a reusable compiled statement: acquire takes it, and release in finally
        // hands it back even when the delete throws.
        SqlStatementProvider statement = (SqlStatementProvider) database.entryDao().state;
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement query = statement.acquire();
        // A null url is bound as SQL NULL, and "url = NULL" is never true, so no row is deleted.
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        // Binding happens before the transaction opens; only the delete itself runs inside it.
        database.beginTransaction();
        try {
            query.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.release(query);
        }
    }

    /**
     * Unlike removeEntryByUrl, this opens no transaction here; the DAO call runs as it stands.
     */
    public void deleteEntriesByUrls(List<String> urls) {
        database.entryQueryDao().deleteByUrls(urls);
    }

    /** All entry ids, newest first. */
    public List<Integer> getLatestEntryIds() {
        return database.entryQueryDao().getLatestIds();
    }

    public void deleteEntriesByIds(List<Integer> ids) {
        database.entryQueryDao().deleteByIds(ids);
    }

    /** The urls of entries already read, so that every stored copy of them is marked read. */
    public List<String> getUnreadEntryUrls() {
        return database.entryQueryDao().getReadUrls();
    }

    public List<String> getBookmarkedEntryUrls() {
        return database.entryQueryDao().getBookmarkedUrls();
    }

    public void markEntriesRead(List<String> urls) {
        database.entryQueryDao().markRead(urls);
    }

    public void setEntriesBookmarked(int bookmarked, List<String> urls) {
        database.entryQueryDao().setBookmarked(bookmarked, urls);
    }

    // Search entries

    public void clearSearchEntries() {
        database.searchEntryDao().deleteAll();
    }

    public int countSearchEntries(int feedId, String url) {
        // The search-entry counterpart of countEntriesByFeedAndUrl.
        return database.searchEntryDao().countByFeedIdAndUrl(feedId, url);
    }

    public int countSearchEntriesByTitleDate(int feedId, String title, String date) {
        return database.searchEntryDao().countByFeedIdTitleDate(feedId, title, date);
    }

    public void insertSearchEntries(List<EntrySearch> entries) {
        database.searchEntryDao().insertAll(entries);
    }

    public EntrySearch getSearchEntryByUrl(String url) {
        return database.searchEntryDao().getEntryByUrl(url);
    }

    public void markSearchEntriesRead(List<String> urls) {
        database.searchEntryDao().markRead(urls);
    }

    // Modules and videos

    public List<MavModule> getAllModules() {
        return database.mavModuleDao().getAll();
    }

    public List<MavModule> getYoutubeModules() {
        // YouTube modules are the ones whose sub module is "sub_module_youtube".
        return database.mavModuleDao().getBySubModule("sub_module_youtube");
    }

    public MavModule getModuleByUniqueId(String uniqueId) {
        return database.mavModuleDao().getByUniqueId(uniqueId);
    }

    public int countYoutubeVideo(int kindId, String videoId) {
        // A count above zero tells that this video is already stored for the given kind id.
        return database.youtubeVideoDao().countByKindAndVideoId(kindId, videoId);
    }

    public void saveYoutubeSearchResults(List<VideoEntry> videos) {
        database.youtubeSearchDao().insertAll(videos);
    }

    public void clearYoutubeSearch() {
        database.youtubeSearchDao().deleteAll();
    }
}
