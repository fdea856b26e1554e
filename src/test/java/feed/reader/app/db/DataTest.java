/*
 * Checks how the Room database is filled and queried, under Robolectric. The first test fills it
 * from the bundled assets and counts what the feed queries return. The second starts an app whose
 * remote config carries its own feeds JSON. It waits until exactly those categories and feeds are
 * stored, then checks that the home tabs follow them. The third test builds a private in-memory
 * database and checks each entry DAO query against three entries with known dates and flags.
 * Database work goes through inBackground so that it runs off the main thread.
 */
package feed.reader.app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import app.feed.db.FeedQueries;
import app.model.Entry;

import entity.Feed;

import feed.reader.app.MyApplication;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import utils.AppUtils;

/** The database is filled from the assets or the remote feeds; the entries queries select their rows. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Runs the task on a fresh single-thread executor and blocks until it ends; get rethrows a
     * failure inside the task as an ExecutionException, so a failed query fails the test.
     */
    private static <T> T inBackground(Callable<T> task) throws Exception {
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    @Test
    public void populateFillsCategoriesFeedsAndModulesFromAssets() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppDatabase database = app.getDatabaseHolder().database;
        // The fill and the count queries run in one task, so every count is read after populate
        // has finished.
        List<Integer> counts = inBackground(() -> {
            AppDatabase.populate(app, database);
            FeedQueries queries = app.getFeedQueries();
            return Arrays.asList(queries.getAllCategories().size(), queries.getFetchableFeeds().size(),
                    queries.getFetchableFeedsByCategory(2).size(), queries.getAllModules().size(),
                    queries.getYoutubeModules().size());
        });
        // The expected numbers follow the order of the list built above: categories, fetchable
        // feeds, fetchable feeds of category 2, all modules, YouTube modules.
        assertEquals(Arrays.asList(2, 4, 2, 3, 2), counts);
    }

    /** The app whose remote config carries its own feeds JSON at the first start. */
    public static class RemoteFeedsApp extends MyApplication {
        /**
         * Static, so the same server is reachable from the app's onCreate and from the test, which
         * shuts it down at its end.
         */
        static final MockWebServer server = new MockWebServer();

        @Override
        public void onCreate() {
            // The country lookup answers late, so the config's fetch is done before the first fill.
            server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(1, TimeUnit.SECONDS));
            try {
                // The pairs are set before super.onCreate, so the app reads them at its first
                // start; the feeds JSON has version "7", categories 3 and 4, and one home-shown
                // feed in each.
                AppTestEnv.remoteConfig("ip_api_json_url", server.url("/json").toString(),
                        "is_show_feed_categories_tab_layout", true, "app_module_feeds_json", "{\"version\":\"7\",\"categories\":[{\"id\":3,\"title\":\"World\"},"
                        + "{\"id\":4,\"title\":\"Sport\"}],\"feeds\":[{\"id\":5,\"categoryId\":3,\"title\":\"World One\","
                        + "\"url\":\"http://localhost/world.xml\",\"kind\":0,\"isShowInHome\":1},{\"id\":6,\"categoryId\":4,"
                        + "\"title\":\"Sport One\",\"url\":\"http://localhost/sport.xml\",\"kind\":0,\"isShowInHome\":1}]}");
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so a failure to write the config is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = RemoteFeedsApp.class)
    public void firstStartWithRemoteFeedsStoresOnlyThoseFeeds() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        List<Object> expected = Arrays.asList("[World, Sport]", 2);
        // A one-element array, so the lambda passed to settle can update the counter.
        int[] stable = {0};
        HomeScreen.settle(() -> {
            try {
                List<Object> stored = inBackground(() -> Arrays.asList(app.getFeedQueries().getAllCategories().stream()
                        .map(category -> category.title).collect(java.util.stream.Collectors.toList()).toString(),
                        app.getFeedQueries().getFetchableFeeds().size()));
                // The counter goes back to 0 whenever the stored version or rows differ. Settling
                // therefore needs 20 matching checks in a row, not one lucky read, which would
                // pass even if a later fill replaced the remote feeds.
                stable[0] = "7".equals(AppUtils.getPreferences(app).getString("module_feeds_json_version", "")) && stored.equals(expected) ? stable[0] + 1 : 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return stable[0] >= 20;
        });
        app.search.FeedTabsFragment tabs = HomeScreen.tabs(HomeScreen.startHome());
        // Two tabs for the two remote categories; index 1 is the second category, titled Sport.
        HomeScreen.settle(() -> tabs.tabLayout.getTabCount() == 2);
        assertEquals("Sport", tabs.tabLayout.getTabAt(1).getText().toString());
        RemoteFeedsApp.server.shutdown();
    }

    /**
     * Builds an entry whose content wraps its title in a paragraph; isShowInHome is always 1, so
     * every entry built here counts for the home queries.
     */
    private static Entry entry(int feedId, String title, String url, long dateMillis, int isUnread) {
        Entry entry = new Entry();
        entry.feedId = feedId;
        entry.title = title;
        entry.url = url;
        entry.content = "<p>" + title + "</p>";
        entry.dateMillis = dateMillis;
        entry.isUnread = isUnread;
        entry.isShowInHome = 1;
        return entry;
    }

    @Test
    public void entriesQueriesSelectTheirRows() {
        Context context = RuntimeEnvironment.getApplication();
        // An in-memory database keeps these rows out of the app's own database;
        // allowMainThreadQueries lets the DAOs be called directly on the test thread.
        AppDatabase database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        Feed feed = new Feed();
        feed.id = 7;
        feed.categoryId = 3;
        feed.url = "http://localhost/feed.xml";
        // Only feed 7, in category 3, exists; the entry with feedId 8 has no feed row, so the
        // category and feed lookups below return just feed 7's two entries.
        database.feedDao().insertAll(Arrays.asList(feed));
        FeedQueries queries = new FeedQueries(database);
        List<Long> ids = queries.insertEntries(Arrays.asList(
                entry(7, "Local news today", "http://localhost/1", 100, 1),
                entry(7, "Weather report", "http://localhost/2", 300, 0),
                entry(8, "Local sports", "http://localhost/3", 200, 1)));
        assertEquals(3, ids.size());

        // Excluding url 2 leaves url 1 (date 100) and url 3 (date 200); url 3 comes first, so the
        // newest comes first.
        ArrayList home = database.entryDao().findHomeEntriesExcludingUrl("http://localhost/2");
        assertEquals("http://localhost/3", ((Entry) home.get(0)).url);
        assertEquals(2, home.size());
        // Entries 1 and 3 are unread; excluding url 3 leaves one.
        ArrayList unread = database.entryDao().findUnreadHomeEntriesExcludingUrl("http://localhost/3");
        assertEquals(1, unread.size());
        // Asked for the ids of dates 100 and 300, the query returns Weather report (300) first,
        // again newest first.
        ArrayList byIds = database.entryDao().findEntriesByIds(new ArrayList<>(Arrays.asList(ids.get(0), ids.get(1))));
        assertEquals("Weather report", ((Entry) byIds.get(0)).title);
        assertEquals(2, byIds.size());
        assertEquals((int) (long) ids.get(2), database.entryDao().findIdByUrl("http://localhost/3"));
        // Both lookups give [id of date 300, id of date 100], newest first.
        assertArrayEquals(new int[]{(int) (long) ids.get(1), (int) (long) ids.get(0)}, database.entryDao().findIdsByCategory(3));
        assertArrayEquals(new int[]{(int) (long) ids.get(1), (int) (long) ids.get(0)}, database.entryDao().findIdsByFeed(7));
        assertEquals(3, database.entryDao().findHomeIds().length);
        // Only the two entries with Local in the title match, although every URL contains
        // localhost.
        ArrayList found = database.entryDao().searchEntries("local");
        assertEquals(2, found.size());

        // With url 1 removed, only Local sports still matches.
        queries.removeEntryByUrl("http://localhost/1");
        assertEquals(1, database.entryDao().searchEntries("local").size());
        database.close();
    }
}
