package viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.Executor;

import app.encoder.ThreadPoolHolder;
import app.feed.db.FeedQueries;
import app.model.VideoEntry;
import feed.reader.app.MyApplication;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;
import utils.AppUtils;

/**
 * The YouTube search screen's results (youtube_search rows) as a paged list, its current query,
 * and the work that fetches the query's next page.
 */
public class YoutubeSearchViewModel extends AndroidViewModel {

    public final FeedQueries repository;
    public final ThreadPoolHolder executors = new ThreadPoolHolder(12);
    public final MediatorLiveData<PagedList<VideoEntry>> searchResults = new MediatorLiveData<>();
    public final WorkManager workManager;
    public String query;
    /** True when the current search runs through the hidden WebView (its load more scrolls that page). */
    public boolean webSearch;

    public YoutubeSearchViewModel(Application application) {
        super(application);
        repository = ((MyApplication) application).getFeedQueries();
        workManager = WorkManager.getInstance(application);
    }

    public Context getContext() {
        return getApplication();
    }

    /** Drops the stored results of the previous search. */
    public void reset() {
        ((Executor) executors.target).execute(repository::clearYoutubeSearch);
    }

    /** Fetches the query's next page: scrolls the hidden search page, or asks the API when the last page left a token. */
    public void loadMore() {
        Context context = getApplication();
        if (webSearch) {
            // A fresh random value each call, so the stored value always changes and each request
            // counts as a change.
            AppUtils.getPreferences(context).edit().putString("web_view_page_down", java.util.UUID.randomUUID().toString()).apply();
            return;
        }
        String nextPageToken = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");
        // Nothing to fetch without a query or a token; the searching flag keeps out a second
        // request while one runs.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(nextPageToken)
                || AppUtils.getPreferences(context).getBoolean("is_youtube_searching", false)) {
            return;
        }
        // Set before enqueueing, so a boundary call right after this sees the flag and returns.
        AppUtils.setYoutubeSearching(context, true);
        Data input = new Data.Builder()
                .putString("search_query", query)
                .putBoolean("is_load_more", true)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(input)
                .addTag("tag_search_load_more_work")
                .build();
        // KEEP also drops a request while one of this name is pending or running, even with the
        // flag cleared.
        workManager.enqueueUniqueWork("video_search_load_more_work", ExistingWorkPolicy.KEEP, request);
    }
}
