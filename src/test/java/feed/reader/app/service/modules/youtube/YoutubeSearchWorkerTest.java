package feed.reader.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.testing.TestWorkerBuilder;

import feed.reader.app.testing.YoutubeTestEnv;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a YouTube search stores the API's matching videos in youtube_search, page by page. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchWorkerTest extends YoutubeTestEnv {

    private ListenableWorker.Result search(String query, boolean loadMore) throws Exception {
        Worker worker = TestWorkerBuilder.from(app, YoutubeSearchWorker.class, executor)
                .setInputData(new Data.Builder().putString("search_query", query).putBoolean("is_load_more", loadMore).build())
                .build();
        return inBackground(worker::doWork);
    }

    @Test
    public void aQueryStoresTheMatchingVideosAndLoadMoreAddsTheNextPage() throws Exception {
        ListenableWorker.Result result = search("garden diary", false);
        assertFalse(((ListenableWorker.Result.Success) result).getOutputData().getBoolean("is_search_with_webview", false));
        List<String> rows = rows("SELECT videoId, title, channel FROM youtube_search ORDER BY id");
        assertEquals(20, rows.size());
        assertEquals("gardenV001|Garden diary 1|Garden Channel", rows.get(0));

        search("garden diary", true);
        rows = rows("SELECT videoId FROM youtube_search ORDER BY id");
        assertEquals(22, rows.size());
        assertEquals("gardenV022", rows.get(21));
    }

    @Test
    public void aQueryWithNoApiResultsAsksForTheWebViewSearch() throws Exception {
        ListenableWorker.Result result = search("tractor", false);
        assertTrue(((ListenableWorker.Result.Success) result).getOutputData().getBoolean("is_search_with_webview", false));
        assertEquals(List.of(), rows("SELECT videoId FROM youtube_search"));
    }
}
