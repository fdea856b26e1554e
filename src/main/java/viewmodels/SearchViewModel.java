package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.WorkManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.feed.db.FeedQueries;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * State of the entry search screen: the paged results (the entry_search table), the search work,
 * and the executor that copies local matches into the results (BackgroundTask kind 9).
 */
public class SearchViewModel extends AndroidViewModel {
    public final FeedQueries feedQueries;
    public final Lazy<AppDatabase> databaseHolder;
    public final Lazy<Executor> executorHolder;
    public final MediatorLiveData<PagedList<Object>> searchResults = new MediatorLiveData<>();
    public final WorkManager workManager;
    public final AppExecutors executors = new AppExecutors();

    /** The background executor of the screen's database steps. */
    public static final class AppExecutors {
        /**
         * One thread: clears run one at a time, in call order.
         */
        public final Executor background = Executors.newSingleThreadExecutor();
    }

    public SearchViewModel(Application application) {
        super(application);
        this.feedQueries = ((MyApplication) application).getFeedQueries();
        // Lazy: the database handle and the two-thread pool are only made on first use.
        this.databaseHolder = LazyKt.lazy(() -> feedQueries.database);
        this.executorHolder = LazyKt.lazy(() -> Executors.newFixedThreadPool(2));
        this.workManager = WorkManager.getInstance(application);
    }

    /** Empties the results table (off the main thread). */
    public void clearResults() {
        executors.background.execute(() -> {
            try {
                feedQueries.clearSearchEntries();
            } catch (Exception ignored) {
            }
        });
    }
}
