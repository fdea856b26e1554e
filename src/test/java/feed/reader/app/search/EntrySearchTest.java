/*
 * Robolectric tests of the entry search screen reached from the home screen's menu. setUp starts a
 * local HTTP server that answers each search request with one Blogger-shaped or WordPress-shaped
 * JSON result whose title echoes the query, and routes the app's HTTP client to it. It then runs
 * WorkManager on its own executor, waits until the default feeds stop changing, and stores two
 * local entries. Each test opens the screen through the real launcher and home activities, then
 * polls with settle, which idles the main looper between checks. Database reads and writes go
 * through a single background thread.
 */
package feed.reader.app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.*;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.model.Entry;
import app.search.SearchFragment;
import feed.reader.app.*;
import feed.reader.app.R;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.*;
import java.util.*;
import java.util.concurrent.*;
import okhttp3.*;
import okhttp3.mockwebserver.*;
import okhttp3.mockwebserver.Dispatcher;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Search from the home screen: local matches plus Blogger/WordPress API results; a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class EntrySearchTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * WorkManager runs its work on this one thread, so background searches proceed while the test
     * thread polls.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every database call in the test is submitted here, so calls stay off the main thread and run
     * one at a time in submission order.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();
    /**
     * Written by the dispatcher on the server's threads and read by the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> searches = new CopyOnWriteArrayList<>(); // search API calls only
    /**
     * Holds what routeAppClient returned, so tearDown can hand it back to restoreAppClient.
     */
    private OkHttpClient appClient;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Blogger paths carry the query as "q" and every other path as "search"; for
                // example, /wp-json/wp/v2/posts?search=robots gives q = "robots".
                boolean blogger = url.encodedPath().startsWith("/blogger/");
                String q = url.queryParameter(blogger ? "q" : "search");
                if (q == null) return new MockResponse().setResponseCode(404); // the start's feed sync
                searches.add(url.encodedPath());
                // The query is placed in the title, so searching "robots" produces the titles
                // "Blogger robots" and "WordPress robots" that the first test waits for.
                return new MockResponse().setBody(blogger
                        ? "{\"items\":[{\"id\":\"501\",\"url\":\"http://localhost/blogger/1\",\"published\":\"2025-05-01T10:00:00Z\","
                                + "\"title\":\"Blogger " + q + "\",\"content\":\"<p>Found</p>\"}]}"
                        : "[{\"id\":601,\"date\":\"2025-05-02T10:00:00\",\"link\":\"http://localhost/wp/1\","
                                + "\"title\":{\"rendered\":\"WordPress " + q + "\"},\"content\":{\"rendered\":\"<p>Found</p>\"}}]");
            }
        });
        server.start();
        appClient = AppTestEnv.routeAppClient(server);
        AppTestEnv.remoteConfig();
        // PRESERVE_EXECUTORS keeps the executor set in the configuration instead of running work
        // synchronously, so enqueued work runs on that thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(executor).build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The first start fills the default feeds in the background: wait until they stay filled.
        int[] stable = {0};
        // Each check that finds exactly two search feeds adds one to the counter, and any other
        // result resets it to 0. settle therefore returns only after ten consecutive checks in a
        // row see two feeds.
        settle(() -> (stable[0] = inBackground(() -> app.getFeedQueries().getSearchFeeds().size() == 2) ? stable[0] + 1 : 0) >= 10);
        // "Local robots" matches the query "robots" and "Gardening" does not, which gives the
        // first test one local hit and one entry that must stay hidden.
        inBackground(() -> app.getFeedQueries().insertEntries(Arrays.asList(entry("Local robots"), entry("Gardening"))));
    }

    @After
    public void tearDown() throws Exception {
        AppTestEnv.restoreAppClient(appClient);
        // Clears the remote-config property so the next test does not inherit this test's
        // settings.
        System.clearProperty("feed.reader.remote_config");
        server.shutdown();
        // shutdownNow interrupts any task still running, so an unfinished worker or database call
        // does not outlive the test.
        executor.shutdownNow();
        db.shutdownNow();
    }

    private static Entry entry(String title) {
        Entry entry = new Entry();
        entry.feedId = 1;
        entry.title = title;
        entry.url = "http://localhost/" + title.replace(' ', '-');
        entry.content = "<p>" + title + " at home</p>";
        entry.dateMillis = System.currentTimeMillis();
        // Entries are marked for the home screen.
        entry.isShowInHome = 1;
        return entry;
    }

    private <T> T inBackground(Callable<T> task) throws Exception {
        // Waits at most 20 s; a task that takes longer fails the test with a TimeoutException.
        return db.submit(task).get(20, TimeUnit.SECONDS);
    }

    /**
     * Lets polling checks throw checked exceptions, such as those from inBackground.
     */
    private interface Check { boolean done() throws Exception; }

    /** Idles the main looper (the app's threads work meanwhile) until done, up to 20 s. */
    private static void settle(Check check) throws Exception {
        boolean done = false;
        // The check is evaluated first on each pass; while it is false and time remains, the loop
        // idles the main looper for 20 ms and then sleeps 10 ms. done keeps the last result, so
        // the assertion fails if the deadline passes.
        for (long end = System.currentTimeMillis() + 20_000; !(done = check.done()) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the view tree depth-first and collects the text of every TextView, including the
        // view itself.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Starts the app from its launcher; the intent of the search screen the home's menu opens. */
    private static Intent searchIntent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Home is built from the intent StartActivity launched, so the app is entered the way the
        // launcher does.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // clickMenuItem returns true only if the search item was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.search));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the search screen from the home's menu. */
    private SearchFragment openSearch() throws Exception {
        EntrySearchActivity activity = Robolectric.buildActivity(EntrySearchActivity.class, searchIntent()).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's search view may not exist right after setup, so the test waits for it.
        settle(() -> fragment.getSearchView() != null);
        return fragment;
    }

    @Test
    public void queryShowsLocalAndRemoteResultsAndATappedOneOpensAsEntry() throws Exception {
        SearchFragment fragment = openSearch();
        // The second argument submits the query, as pressing search does.
        fragment.getSearchView().setQuery("robots", true);
        RecyclerView list = fragment.requireActivity().findViewById(R.id.recyclerEmptyErrorView);
        settle(() -> texts(list).containsAll(Arrays.asList("Local robots", "Blogger robots", "WordPress robots")));
        assertFalse(texts(list).contains("Gardening"));
        // Both the Blogger and the WordPress search endpoints must have been requested.
        assertTrue(searches.containsAll(Arrays.asList("/blogger/v3/blogs/1000/posts/search", "/wp-json/wp/v2/posts")));

        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the row whose texts include the Blogger result.
            if (texts(list.getChildAt(i)).contains("Blogger robots")) list.getChildAt(i).performClick();
        }
        settle(() -> shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a remote result stores it, so it can be found by its URL. The opened intent's
        // "i_bundle" must carry that row's id as "entry_id".
        Entry stored = inBackground(() -> app.getFeedQueries().getEntryByUrl("http://localhost/blogger/1"));
        assertEquals("Blogger robots", stored.title);
        assertEquals(stored.id, opened.getBundleExtra("i_bundle").getInt("entry_id"));
    }

    @Test
    public void returnReloadsTheBannerFreeingTheOldOneAndNoReloadOutlivesTheScreen() throws Exception {
        // Selects AdMob for this screen's banner and sets a 1000 ms delay before a banner is
        // shown.
        AppTestEnv.remoteConfig("default_banner_ads_entry_search", "admob", "on_show_banner_delay_millis", 1000,
                "admob_banner_id_entry_search", "ca-app-pub-3940256099942544/6300978111");
        ActivityController<EntrySearchActivity> search = Robolectric.buildActivity(EntrySearchActivity.class, searchIntent()).setup();
        View first = search.get().admobBannerView;
        // A stop and restart brings the user back to the screen. The 1 s idle covers the
        // configured delay, so the reload has had time to run.
        search.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View second = search.get().admobBannerView;
        assertNotSame(first, second);
        // The replaced banner's private "destroyed" field is read by reflection to confirm the old
        // view was freed.
        assertTrue(ReflectionHelpers.<Boolean>getField(first, "destroyed"));
        // Returning once more schedules a reload, but the screen is destroyed before the delay
        // passes. After idling, the banner must still be the second one, showing the pending
        // reload did not run.
        search.pause().stop().restart().start().resume().pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(second, search.get().admobBannerView);
    }

    @Test
    public void emptyOrOneLetterQueryStartsNoSearch() throws Exception {
        SearchFragment fragment = openSearch();
        // The empty query and the one-letter query are both submitted.
        fragment.getSearchView().setQuery("", true);
        fragment.getSearchView().setQuery("r", true);
        ShadowLooper.idleMainLooper();
        // Neither query may enqueue the unique search work or reach the server.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("feed_x_search_work_name").get().isEmpty());
        assertEquals(0, searches.size());
    }
}
