package feed.reader.app.testing;

import android.database.Cursor;


import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import utils.AppUtils;
import youtube.YoutubeApiServer;

/**
 * The YouTube tests' setting: the YouTube Data API stand-in and a MockWebServer for feeds and pages
 * on localhost, remote config pointing at both, the modules of module_mav.json stored.
 */
public abstract class YoutubeTestEnv {
    protected static final String CHANNEL = "UC0000000000000000000001";
    protected static final String PLAYLIST = "PL0000000000000000000001";

    protected final ExecutorService executor = Executors.newSingleThreadExecutor();
    protected final MockWebServer feeds = new MockWebServer();
    protected YoutubeApiServer api;
    protected MyApplication app;
    /**
     * Must be empty or end with a comma, because writeConfig places it directly before the next
     * key.
     */
    protected String extraConfig = "";

    @Before
    public void startServers() throws Exception {
        // Order matters: writeConfig reads api.baseUrl() and feeds.url(), so both servers have to
        // exist first.
        api = new YoutubeApiServer(new File(YoutubeApiServer.DATA_FILE));
        feeds.start();
        writeConfig("local-test-key");
        AppTestEnv.freshExecutors();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // WorkManager is set up before the modules are stored, because storing them enqueues work.
        workManager();
        // Blocks until the modules are stored, so every test starts with them in the database.
        inBackground(() -> {
            AppUtils.updateMavModule(app);
            return null;
        });
    }

    /** Sets up WorkManager before the modules are stored (the library's own by default). */
    protected void workManager() {
    }

    @After
    public void stopServers() throws Exception {
        api.stop();
        feeds.shutdown();
        executor.shutdownNow();
        System.clearProperty("feed.reader.remote_config");
        // Reset so the next test's client is built from its own config.
        YoutubeRestClient.reset();
    }

    /** Remote config with the given API key; extraConfig adds more "key": value pairs. */
    protected void writeConfig(String apiKey) throws Exception {
        File config = File.createTempFile("remote_config", ".json");
        config.deleteOnExit();
        // The RSS URLs keep a literal %s at their end.
        Files.write(config.toPath(), ("{\"is_safe_country\":true,\"api_youtube_base_url\":\"" + api.baseUrl() + "\","
                + "\"api_android_developer_key\":\"" + apiKey + "\"," + extraConfig
                + "\"youtube_channel_rss_url\":\"" + feeds.url("/rss/channel/") + "%s\","
                + "\"youtube_playlist_rss_url\":\"" + feeds.url("/rss/playlist/") + "%s\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("feed.reader.remote_config", config.getAbsolutePath());
        // Reset after the new file is named, so the client is built again from this config.
        YoutubeRestClient.reset();
    }

    /** Runs the main looper until the condition holds (work and network run on their own threads). */
    protected static void await(java.util.function.BooleanSupplier condition) {
        // A 30 s deadline on the monotonic clock.
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // idle runs the main-thread tasks already posted; yield gives the worker and network
            // threads time between checks.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Checked once more, so a timeout fails the test instead of passing silently.
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    protected <T> T inBackground(Callable<T> task) throws Exception {
        return executor.submit(task).get();
    }

    /** Runs a change in one of the app's database transactions, so open lists see it. */
    protected void execute(String sql) throws Exception {
        inBackground(() -> {
            app.getFeedQueries().database.runInTransaction(() -> app.getFeedQueries().database.getOpenHelper().getWritableDatabase().execSQL(sql));
            return null;
        });
    }

    /** The query's rows, each as its columns joined by "|". */
    protected List<String> rows(String sql) throws Exception {
        return inBackground(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = app.getFeedQueries().database.query(sql, null)) {
                while (cursor.moveToNext()) {
                    List<String> columns = new ArrayList<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // A NULL column comes back as null, and join writes it as "null".
                        columns.add(cursor.getString(i));
                    }
                    rows.add(String.join("|", columns));
                }
            }
            return rows;
        });
    }
}
