package feed.reader.app.testing;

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
import feed.reader.app.ui.activities.MainActivity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen of the app's start over the default categories (from the assets) with entries
 * stored here, for the home and reader tests.
 */
public final class HomeScreen {

    /**
     * A single thread, so tasks given to inBackground run in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Three days before construction, so stored entries are never dated in the future.
     */
    public final long date = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS;
    public List<Category> categories;
    /** A feed of the first and of the second category. */
    public Feed first, second;

    /** Config with the category tabs and feed titles on; syncs are enqueued, their workers never run. */
    public HomeScreen() throws Exception {
        AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true, "is_show_feed_title", true);
        // The executor drops every runnable: enqueued work stays enqueued and its workers never
        // run.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(runnable -> { }).build());
        FeedQueries queries = app.getFeedQueries();
        // The first start fills the categories and feeds from the assets in the background (twice
        // when the config the start read differs in country): wait until they stay filled.
        for (int i = 0, filled = 0; i < 300 && filled < 10; i++) {
            filled = inBackground(() -> {
                List<Category> all = queries.getAllCategories();
                // Exactly two categories, each with at least one fetchable feed.
                return all.size() == 2 && !queries.getFetchableFeedsByCategory(all.get(0).id).isEmpty()
                        && !queries.getFetchableFeedsByCategory(all.get(1).id).isEmpty();
            }) ? filled + 1 : 0;
            Thread.sleep(50);
        }
        categories = inBackground(queries::getAllCategories);
        first = inBackground(() -> queries.getFetchableFeedsByCategory(categories.get(0).id).get(0));
        second = inBackground(() -> queries.getFetchableFeedsByCategory(categories.get(1).id).get(0));
    }

    public void close() {
        // shutdownNow interrupts a task that is still running; the property is cleared so the next
        // test does not read this config.
        executor.shutdownNow();
        System.clearProperty("feed.reader.remote_config");
    }

    public <T> T inBackground(Callable<T> task) throws Exception {
        // Blocks until the task ends; an exception thrown by the task comes back wrapped in an
        // ExecutionException.
        return executor.submit(task).get();
    }

    public Entry entry(Feed feed, String title, int isShowInHome) {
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

    public void store(Entry... entries) throws Exception {
        inBackground(() -> app.getFeedQueries().insertEntries(java.util.Arrays.asList(entries)));
    }

    public Entry stored(String title) throws Exception {
        return inBackground(() -> app.getFeedQueries().getEntryByUrl("http://localhost/" + title.replace(' ', '-')));
    }

    /** Runs the main looper (and lets the app's background threads work) until done. */
    public static void settle(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of 20 ms looper idling plus a 10 ms sleep, at least 30 s in all; the
        // assert fails the test when time runs out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app from its launcher and opens the home screen it starts. */
    public static MainActivity startHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher must start MainActivity next; the home screen is then built from that
        // intent.
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    public static FeedTabsFragment tabs(MainActivity activity) {
        return (FeedTabsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_feed_tabs");
    }

    public static Fragment page(FeedTabsFragment tabs, int position) {
        return ((List<Fragment>) ((PagerFragmentAdapter) tabs.viewPager.getAdapter()).items).get(position);
    }

    public static RecyclerView list(FeedTabsFragment tabs, int position) {
        // Null until the pager has an adapter and the page has a view; settle() keeps asking until
        // then.
        if (tabs.viewPager.getAdapter() == null) return null;
        View view = page(tabs, position).getView();
        return view == null ? null : view.findViewById(R.id.rv_entry);
    }

    /** The first row of a tab's list, once shown. */
    public static View firstRow(FeedTabsFragment tabs, int position) throws Exception {
        settle(() -> list(tabs, position) != null && list(tabs, position).getChildCount() > 0);
        return list(tabs, position).getChildAt(0);
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
