package viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.model.Entry;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.feed.FeedSyncWorker;

/**
 * State of one entry-list tab: the paged entries of its feed ("feed_id" > 0), category
 * ("is_category") or of the home list, and the feed sync that refreshes them.
 */
public class EntryListViewModel extends AndroidViewModel {
    public static final int PAGE_SIZE = 20;

    public LiveData<PagedList<Entry>> entries;
    public final WorkManager workRepository;

    public EntryListViewModel(Application application) {
        super(application);
        this.workRepository = WorkManager.getInstance(application);
    }

    public void init(Bundle args) {
        // Later calls, such as after a rotation, keep the first list and ignore their args.
        if (entries != null) return;
        AppDatabase database = ((MyApplication) getApplication()).getFeedQueries().database;
        // A missing feed_id reads -1; like 0, it fails the > 0 test.
        int feedId = args.getInt("feed_id", -1);
        int categoryId = args.getInt("cat_id", -1);
        DataSource.Factory<Integer, Entry> factory;
        if (feedId > 0) {
            factory = database.entryQueryDao().pageFeedEntries(feedId);
        } else if (args.getBoolean("is_category")) {
            factory = database.entryQueryDao().pageCategoryEntries(categoryId);
        } else {
            factory = database.entryQueryDao().pageHomeEntries();
        }
        // Each page holds 20 entries.
        entries = new LivePagedListBuilder<>(factory, new PagedList.Config.Builder().setPageSize(PAGE_SIZE).build()).build();
    }

    /** Syncs one feed; the work carries the tag "tag_feed_refresh_work" + feedId. */
    public void refreshFeed(int feedId) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .setInputData(new Data.Builder().putInt("feed_id", feedId).build())
                .addTag("tag_feed_refresh_work" + feedId)
                .build();
        // KEEP: while a sync of this feed is queued or running, a new request is dropped, not
        // queued behind it.
        workRepository.enqueueUniqueWork("feed_refresh_work" + feedId, ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Syncs a category's feeds (isCategory), or every feed for the home tab; the work carries the
     * tag "tag_cat_feeds_refresh_work" + categoryId.
     */
    public void refreshCategory(int categoryId, boolean isCategory) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .setInputData(new Data.Builder().putInt("cat_id", categoryId).putBoolean("is_category", isCategory).build())
                .addTag("tag_cat_feeds_refresh_work" + categoryId)
                .build();
        // Keyed by categoryId alone: a home sync and a category sync with the same id share one
        // name, so KEEP drops the later one.
        workRepository.enqueueUniqueWork("cat_feeds_refresh_work" + categoryId, ExistingWorkPolicy.KEEP, request);
    }
}
