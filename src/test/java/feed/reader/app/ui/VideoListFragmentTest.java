/*
 * Checks the modules screen's YouTube tabs against the API server YoutubeTestEnv starts. The
 * instance initializer sets extraConfig before startServers writes the remote config, so the
 * stored modules are a channel, a radio module and a playlist. The tests check the titles the
 * detail work writes, one tab per YouTube module, a channel list of 20 videos that grows by a page
 * on scroll, and a duration hidden once it is null. Every wait goes through the local settle,
 * which idles the main looper while WorkManager work runs on the executor.
 */
package feed.reader.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import androidx.fragment.app.Fragment;

import app.category.CategoryFragment;
import app.model.YoutubeVideo;
import app.search.PagerFragmentAdapter;
import app.ui.adapters.VideoListAdapter;
import app.ui.adapters.VideoViewHolder;
import app.ui.feed.VideoListFragment;
import feed.reader.app.R;
import feed.reader.app.testing.YoutubeTestEnv;
import feed.reader.app.ui.activities.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import feed.reader.app.testing.HomeScreen;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The modules screen's YouTube tabs carry the API's titles over their own pages and show the
 * module's videos from the API stand-in; load more adds the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest extends YoutubeTestEnv {

    {
        // A radio module between the two YouTube modules.
        extraConfig = "\"app_module_mav_json\":" + JSONObject.quote("{\"version\":\"2\",\"modules\":["
                + "{\"id\":1,\"subModuleId\":1,\"subModule\":\"sub_module_youtube\",\"title\":\"Channel\",\"uniqueId\":\"" + CHANNEL + "\",\"isChannel\":1},"
                + "{\"id\":2,\"subModuleId\":2,\"subModule\":\"sub_module_radio\",\"title\":\"Radio\",\"uniqueId\":\"radio-1\"},"
                + "{\"id\":3,\"subModuleId\":1,\"subModule\":\"sub_module_youtube\",\"title\":\"Playlist\",\"uniqueId\":\"" + PLAYLIST + "\",\"isChannel\":0}]}") + ",";
    }

    /** The list's fetches and the modules' detail work are WorkManager work: test mode, with an executor that runs it. */
    @Override
    protected void workManager() {
        // PRESERVE_EXECUTORS keeps the list fetches and detail work on the test's single executor
        // thread, off the main looper that settle idles.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(executor).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    /**
     * Starts the app at home, picks the modules item and flushes the pending transaction so
     * frag_category can be found at once.
     */
    private CategoryFragment openModules() {
        MainActivity activity = HomeScreen.startHome();
        shadowOf(activity).clickMenuItem(R.id.modules);
        activity.getSupportFragmentManager().executePendingTransactions();
        return (CategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_category");
    }

    @Test
    public void storedModulesGetTheApiTitlesAndEachTabItsOwnPage() throws Exception {
        // The detail work that storing the modules enqueued.
        settle(() -> titles().equals(Arrays.asList("Garden Channel", "Radio", "Soups and gardens")));
        // Waits on the database first: in id order, both YouTube modules must carry the API's
        // titles while the radio module keeps its configured one.
        CategoryFragment modules = openModules();
        // Only two tabs appear, since the radio module gets none.
        settle(() -> modules.tabLayout.getTabCount() == 2);
        assertEquals("Garden Channel", modules.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Soups and gardens", modules.tabLayout.getTabAt(1).getText().toString());
        // The second tab's fragment carries kind_id 3, the playlist module's id, not its tab
        // position 1.
        assertEquals(3, ((List<Fragment>) ((PagerFragmentAdapter) modules.viewPager.getAdapter()).items).get(1).requireArguments().getInt("kind_id"));
    }

    /**
     * Wraps rows so it fits a BooleanSupplier, which cannot throw checked exceptions.
     */
    private List<String> titles() {
        try {
            return rows("SELECT title FROM mav_module ORDER BY id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theChannelTabShowsItsVideosAndLoadMoreAddsTheNextPage() throws Exception {
        CategoryFragment modules = openModules();
        // The first page's fragment can be found under tag f0 only once the pager has created it.
        settle(() -> modules.getChildFragmentManager().findFragmentByTag("f0") != null);
        VideoListFragment channel = (VideoListFragment) modules.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView list = channel.recyclerView;
        // Waiting for a child as well as 20 items makes sure a row is laid out before its title is
        // read.
        settle(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("Garden live", ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText().toString());

        // Scrolling to the last loaded row triggers load more; 23 items means three more arrived.
        list.scrollToPosition(19);
        settle(() -> list.getAdapter().getItemCount() == 23);
        // LIKE and < are string comparisons here: gardenV001 qualifies, gardenV004 and gardenV010
        // do not.
        assertEquals(3, rows("SELECT id FROM youtube_video WHERE kindId = 1 AND videoId LIKE 'gardenV00%' AND videoId < 'gardenV004'").size());
    }

    @Test
    public void aRowReboundToAVideoWithoutADurationHidesTheDuration() throws Exception {
        CategoryFragment modules = openModules();
        settle(() -> modules.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView list = ((VideoListFragment) modules.getChildFragmentManager().findFragmentByTag("f0")).recyclerView;
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        // At least two children are needed so position 1 has a holder; that holder is then rebound
        // to position 2.
        settle(() -> adapter.getItemCount() == 20 && list.getChildCount() > 1);
        VideoViewHolder row = (VideoViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, row.durationView.getVisibility());
        // Only kind 1's durations are nulled, inside a transaction so the adapter's list reloads;
        // settle waits until item 2 shows it.
        execute("UPDATE youtube_video SET duration = NULL WHERE kindId = 1");
        settle(() -> adapter.items.getItem(2) instanceof YoutubeVideo && ((YoutubeVideo) adapter.items.getItem(2)).duration == null);
        // Position 2 now has a null duration, so binding it into a holder that showed one must
        // switch the view to GONE.
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.durationView.getVisibility());
    }

    /** Idles the main looper (the work and the network run on their own threads) until done, up to 20 s. */
    private static void settle(BooleanSupplier done) throws Exception {
        // Each pass idles up to 20 ms of looper time and sleeps 10 ms; after 20 seconds of wall
        // time it stops and the assert reports the last check.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
