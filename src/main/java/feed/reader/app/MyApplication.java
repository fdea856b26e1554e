package feed.reader.app;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.feed.db.FeedQueries;
import core.AppOptions;
import feed.reader.app.db.DatabaseHolder;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;
import tasks.StartupTask;
import utils.AppUtils;

/**
 * The application: holds the database and its repository, and starts what runs at launch: the
 * remote config fetch, the country lookup, the first filling of a new database, and the periodic
 * feed sync. WorkManager is initialised on demand with this class's configuration.
 */
public class MyApplication extends Application implements Configuration.Provider {

    private DatabaseHolder databaseHolder;
    private FeedQueries feedQueries;
    /**
     * A single thread, so the startup tasks run one after another in the order submitted.
     */
    private final ExecutorService startupExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        // Room creates the file on first use, so a missing file means the database is new.
        boolean newDatabase = !getDatabasePath("feed_reader.db").exists();

        // The Firebase app stand-in, as the real FirebaseInitProvider sets it up before onCreate.
        AppOptions.initializeApp(this);
        // The Facebook SDK's application state, as its init provider sets it at start.
        com.facebook.FacebookSdk.sdkInitialize(this);
        // Registered before the startup work so foreground state is tracked from the first
        // activity.
        AppLifecycleObserver.register();
        // Kind 0 runs on every launch; kind 1 only when the database is new.
        startupExecutor.execute(new StartupTask(this, 0));
        if (newDatabase) {
            startupExecutor.execute(new StartupTask(this, 1));
        }
        // The fetch follows the first fill, so the remote feeds replace the assets' ones after it.
        startupExecutor.execute(() -> AppUtils.fetchRemoteConfig(this));
        // Scheduled on every launch; the unique name keeps it to a single periodic job.
        schedulePeriodicSync();
    }

    private void schedulePeriodicSync() {
        // Sync runs only while the device has a network connection.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // One-hour period; WorkManager's minimum is 15 minutes.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(FeedPeriodicSyncWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        // KEEP leaves an already scheduled sync as it is, so relaunches do not restart its timing.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("periodic_sync", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * synchronized so concurrent first calls still create a single DatabaseHolder.
     */
    public synchronized DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            databaseHolder = new DatabaseHolder(this);
        }
        return databaseHolder;
    }

    /** The repository under the name AppUtils and YoutubeSearchFragment use. */
    public FeedQueries getRepository() {
        return getFeedQueries();
    }

    /**
     * Locks on this like getDatabaseHolder, so the nested call cannot deadlock and one FeedQueries
     * is built.
     */
    public synchronized FeedQueries getFeedQueries() {
        if (feedQueries == null) {
            feedQueries = new FeedQueries(getDatabaseHolder().database);
        }
        return feedQueries;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings; WorkManager reads them when it is first initialised on demand.
        return new Configuration.Builder().build();
    }
}
