package feed.reader.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.feed.db.FeedQueries;
import app.model.Entry;
import app.search.FeedTabsFragment;
import app.search.PagerFragmentAdapter;

import entity.Category;
import entity.Feed;

import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the home screen shows one tab per category with its stored entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private MyApplication app;
    private List<Category> categories;
    private final long date = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS;

    @Before
    public void setUp() throws Exception {
        AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true, "is_show_feed_title", true);
        AppTestEnv.passingDevice();
        // Syncs are only enqueued here: their workers never run (no network beyond this machine).
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(runnable -> { }).build());
        app = (MyApplication) RuntimeEnvironment.getApplication();
        FeedQueries queries = app.getFeedQueries();
        for (int i = 0; i < 100 && inBackground(() -> queries.getAllModules().isEmpty()); i++) {
            Thread.sleep(50);
        }
        categories = inBackground(queries::getAllCategories);
        Feed first = inBackground(() -> queries.getFetchableFeedsByCategory(categories.get(0).id).get(0));
        Feed second = inBackground(() -> queries.getFetchableFeedsByCategory(categories.get(1).id).get(0));
        inBackground(() -> queries.insertEntries(Arrays.asList(
                entry(first, "Home story", 1), entry(second, "Second tab story", 0))));
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
        System.clearProperty("feed.reader.remote_config");
    }

    private Entry entry(Feed feed, String title, int isShowInHome) {
        Entry entry = new Entry();
        entry.feedId = feed.id;
        entry.feedTitle = "Feed of " + title;
        entry.title = title;
        entry.url = "http://localhost/" + title.replace(' ', '-');
        entry.content = "<p>About " + title + "</p>";
        entry.dateMillis = date;
        entry.isUnread = 1;
        entry.isShowInHome = isShowInHome;
        return entry;
    }

    private <T> T inBackground(Callable<T> task) throws Exception {
        return executor.submit(task).get();
    }

    /** Runs the main looper (and lets the app's background threads work) until done. */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app from its launcher and opens the home screen it starts. */
    private MainActivity startHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    private static FeedTabsFragment tabs(MainActivity activity) {
        return (FeedTabsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_feed_tabs");
    }

    private static RecyclerView list(FeedTabsFragment tabs, int position) {
        Fragment page = ((List<Fragment>) ((PagerFragmentAdapter) tabs.viewPager.getAdapter()).items).get(position);
        return page.getView() == null ? null : page.getView().findViewById(R.id.rv_entry);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void homeShowsCategoryTabsAndFirstTabRows() throws Exception {
        MainActivity activity = startHome();
        FeedTabsFragment tabs = tabs(activity);
        settle(() -> tabs.viewPager.getAdapter() != null);
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.all), tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals(categories.get(1).title, tabs.tabLayout.getTabAt(1).getText().toString());
        settle(() -> list(tabs, 0) != null && list(tabs, 0).getChildCount() > 0);
        List<String> row = texts(list(tabs, 0).getChildAt(0), new ArrayList<>());
        System.out.println("ROW " + row);
        assertTrue(row.contains("Home story"));
    }
}
