package feed.reader.app.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.model.Entry;
import app.model.EntryFts;
import app.model.EntrySearch;
import app.model.VideoEntry;
import app.model.YoutubeVideo;
import app.paging2.EntryDao;

import dao.CategoryDao;
import dao.EntryQueryDao;
import dao.FeedDao;
import dao.MavModuleDao;
import dao.SearchEntryDao;
import dao.YoutubeSearchDao;
import dao.YoutubeVideoDao;

import entity.Category;
import entity.Feed;
import entity.MavModule;

import utils.AppUtils;

/**
 * With version 1 and no exported schema, any change to these entities needs a version bump and a
 * migration, or Room refuses to open the existing file.
 */
@Database(
        entities = {Entry.class, EntryFts.class, EntrySearch.class, Feed.class, Category.class,
                MavModule.class, YoutubeVideo.class, VideoEntry.class},
        version = 1,
        exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Volatile so the double-checked locking below hands other threads a fully built EntryDao.
    private volatile EntryDao entryDao;

    /** The entries DAO, written in Room's generated form; one per database. */
    public EntryDao entryDao() {
        // Fast path without the lock once the DAO exists.
        if (entryDao != null) {
            return entryDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads racing here never build two DAOs.
            if (entryDao == null) {
                entryDao = new EntryDao(this);
            }
            return entryDao;
        }
    }

    public abstract EntryQueryDao entryQueryDao();

    public abstract SearchEntryDao searchEntryDao();

    public abstract MavModuleDao mavModuleDao();

    public abstract YoutubeVideoDao youtubeVideoDao();

    public abstract YoutubeSearchDao youtubeSearchDao();

    public abstract CategoryDao categoryDao();

    public abstract FeedDao feedDao();

    /**
     * Fills the categories and feeds from module_feeds.json and the modules from module_mav.json
     * (or the remote config values that replace them). database is the one the application holds.
     */
    public static void populate(Context context, AppDatabase database) {
        AppUtils.refreshDefaultFeeds(context, null);
        AppUtils.updateMavModule(context);
    }
}
