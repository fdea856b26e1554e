package feed.reader.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.category.CategoryFragment;
import app.ui.feed.VideoListFragment;
import feed.reader.app.R;
import feed.reader.app.testing.YoutubeTestEnv;
import feed.reader.app.ui.activities.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import feed.reader.app.testing.HomeScreen;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 9: the modules screen's YouTube tabs show the module's videos from the API stand-in, and load more adds the next page. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest extends YoutubeTestEnv {

    /** The list's fetches are WorkManager work: test mode, with an executor that runs it. */
    @Before
    public void workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(executor).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    @Test
    public void theChannelTabShowsItsVideosAndLoadMoreAddsTheNextPage() throws Exception {
        MainActivity activity = HomeScreen.startHome();
        shadowOf(activity).clickMenuItem(R.id.modules);
        activity.getSupportFragmentManager().executePendingTransactions();
        CategoryFragment modules = (CategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_category");
        settle(() -> modules.getChildFragmentManager().findFragmentByTag("f0") != null);
        VideoListFragment channel = (VideoListFragment) modules.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView list = channel.recyclerView;
        settle(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("Garden live", ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText().toString());

        list.scrollToPosition(19);
        settle(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(3, rows("SELECT id FROM youtube_video WHERE kindId = 1 AND videoId LIKE 'gardenV00%' AND videoId < 'gardenV004'").size());
    }

    /** Idles the main looper (the work and the network run on their own threads) until done, up to 20 s. */
    private static void settle(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
