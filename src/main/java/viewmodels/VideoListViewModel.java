package viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.encoder.ThreadPoolHolder;
import app.feed.db.FeedQueries;
import app.model.YoutubeVideo;
import feed.reader.app.MyApplication;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import utils.AppUtils;

/**
 * The videos of one YouTube module (youtube_video rows of a kind) as a paged list, and the work
 * that fills them: a refresh fetches the first page, a load more the next one.
 */
public class VideoListViewModel extends AndroidViewModel {

    public final FeedQueries repository;
    public final ThreadPoolHolder executors = new ThreadPoolHolder(12);
    public final MediatorLiveData<PagedList<YoutubeVideo>> videos = new MediatorLiveData<>();
    public final WorkManager workManager;

    public VideoListViewModel(Application application) {
        super(application);
        repository = ((MyApplication) application).getFeedQueries();
        workManager = WorkManager.getInstance(application);
    }

    /** Fetches the module's first page (kept unique per module: a running fetch is not repeated). */
    public void fetchVideos(int kindId, String uniqueId, boolean isChannel) {
        // A refresh never needs a page token.
        enqueue(kindId, uniqueId, isChannel, false);
    }

    /** Fetches the module's next page, when the last fetch left a page token. */
    public void loadMoreVideos(int kindId, String uniqueId, boolean isChannel) {
        // No stored token for this kind means no next page to ask for, so no work is queued.
        if (!TextUtils.isEmpty(AppUtils.getYoutubeNextPageToken(getApplication(), kindId))) {
            enqueue(kindId, uniqueId, isChannel, true);
        }
    }

    private void enqueue(int kindId, String uniqueId, boolean isChannel, boolean isLoadMore) {
        Data input = new Data.Builder()
                .putInt("id", kindId)
                .putString("unique_id", uniqueId)
                .putBoolean("is_channel", isChannel)
                .putBoolean("is_load_more", isLoadMore)
                .build();
        // The tag doubles as the unique name, so a module's refresh and load more may run at once;
        // kind 4 gives "tag_kind_load_more_work4".
        String tag = (isLoadMore ? "tag_kind_load_more_work" : "tag_kind_video_refresh_work") + kindId;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class)
                .setInputData(input)
                .addTag(tag)
                .build();
        // KEEP: a request under a name already pending or running is dropped.
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, request);
    }
}
