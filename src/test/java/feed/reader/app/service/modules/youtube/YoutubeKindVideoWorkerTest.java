/*
 * Tests the YouTube module workers on the inherited setup, which supplies the app, executor,
 * database helpers, channel and playlist ids and a queue of feed responses. fetch runs
 * YoutubeKindVideoWorker for one module with its id, unique id, channel flag and load-more flag.
 * The tests then read youtube_video or mav_module through rows, which returns each row as its
 * columns joined with "|". One test sets a bad key so the worker falls back to the playlist's RSS
 * feed.
 */
package feed.reader.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.testing.TestWorkerBuilder;

import feed.reader.app.testing.YoutubeTestEnv;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module workers fill youtube_video and the module titles from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeKindVideoWorkerTest extends YoutubeTestEnv {

    private ListenableWorker.Result fetch(int kindId, String uniqueId, boolean isChannel, boolean loadMore) throws Exception {
        Worker worker = TestWorkerBuilder.from(app, YoutubeKindVideoWorker.class, executor)
                .setInputData(new Data.Builder().putInt("id", kindId).putString("unique_id", uniqueId)
                        .putBoolean("is_channel", isChannel).putBoolean("is_load_more", loadMore).build())
                .build();
        // doWork runs on the shared executor, the same thread used for database access.
        return inBackground(worker::doWork);
    }

    @Test
    public void channelModuleFillsItsVideosNewestFirstAndLoadMoreAppendsTheNextPage() throws Exception {
        assertEquals(ListenableWorker.Result.success(), fetch(1, CHANNEL, true, false));
        // Rows ordered by id follow insertion order, so the first row is the newest: a live video
        // with duration "LIVE".
        List<String> rows = rows("SELECT videoId, title, channel, duration, views FROM youtube_video WHERE kindId = 1 ORDER BY id");
        assertEquals(20, rows.size());
        // The views column holds display text, "52" here and "22K" in the next row.
        assertEquals("gardenLive1|Garden live|Garden Channel|LIVE|52", rows.get(0));
        assertEquals("gardenV022|Garden diary 22|Garden Channel|5:22|22K", rows.get(1));

        // Load more appends the next page after the first 20 rows, 3 more videos, ending with the
        // oldest one.
        fetch(1, CHANNEL, true, true);
        rows = rows("SELECT videoId FROM youtube_video WHERE kindId = 1 ORDER BY id");
        assertEquals(23, rows.size());
        assertEquals("gardenV001", rows.get(22));
    }

    @Test
    public void aRefetchedStoredVideoKeepsItsChannelIdLiveStateAndMetadata() throws Exception {
        fetch(1, CHANNEL, true, false);
        // A metadata value set by hand is used to check that a refetch does not overwrite the
        // stored row.
        execute("UPDATE youtube_video SET metadata = 'Pinned' WHERE videoId = 'gardenLive1'");
        fetch(1, CHANNEL, true, false);
        // The refetch must keep the channel id, live flag 1 and the hand-set metadata.
        assertEquals(List.of(CHANNEL + "|1|Pinned"), rows("SELECT channelId, isLive, metadata FROM youtube_video WHERE videoId = 'gardenLive1'"));
    }

    @Test
    public void playlistModuleFillsItsVideosInPlaylistOrder() throws Exception {
        assertEquals(ListenableWorker.Result.success(), fetch(2, PLAYLIST, false, false));
        // The playlist alternates between the two channels, and the rows must keep that order.
        assertEquals(List.of("cookV001|Soup Kitchen|1:02:01", "gardenV003|Garden Channel|6:03", "cookV002|Soup Kitchen|1:02:02",
                        "gardenV010|Garden Channel|3:10", "cookV003|Soup Kitchen|1:02:03"),
                rows("SELECT videoId, channel, duration FROM youtube_video WHERE kindId = 2 ORDER BY id"));
    }

    @Test
    public void theFeedIsStoredWhenTheApiAnswersAnError() throws Exception {
        writeConfig("bad-key");
        // The queued Atom response is what the feed fallback receives once the API rejects the
        // key.
        feeds.enqueue(new MockResponse().setHeader("Content-Type", "application/atom+xml").setBody(
                "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                        + " xmlns:media=\"http://search.yahoo.com/mrss/\"><title>Soups and gardens</title>"
                        + "<entry><id>yt:video:r1</id><yt:videoId>r1</yt:videoId><title>From the feed</title>"
                        + "<link rel=\"alternate\" href=\"http://localhost/watch?v=r1\"/><author><name>Soup Kitchen</name></author>"
                        + "<published>2025-01-02T03:04:05+00:00</published><media:group><media:thumbnail url=\"http://localhost/img/r1.jpg\"/>"
                        + "<media:community><media:statistics views=\"1234\"/></media:community></media:group></entry></feed>"));
        fetch(2, PLAYLIST, false, false);
        // The fallback requested /rss/playlist/ followed by the playlist id.
        assertEquals("/rss/playlist/" + PLAYLIST, feeds.takeRequest().getPath());
        // The feed's view count of 1234 is stored as "1.2K", and the thumbnail comes from
        // media:thumbnail.
        assertEquals(List.of("r1|From the feed|Soup Kitchen|1.2K|http://localhost/img/r1.jpg"),
                rows("SELECT videoId, title, channel, views, thumbUrl FROM youtube_video WHERE kindId = 2"));
    }

    @Test
    public void detailWorkerStoresEachModulesTitle() throws Exception {
        // Built with no input data, the detail worker updates every module.
        Worker worker = TestWorkerBuilder.from(app, YoutubeKindDetailWorker.class, executor).build();
        assertEquals(ListenableWorker.Result.success(), inBackground(worker::doWork));
        // Each module's title and channel flag are stored, giving three rows ordered by id.
        assertEquals(List.of("1|Garden Channel|1", "2|Soups and gardens|0", "3|Radio|0"),
                rows("SELECT id, title, isChannel FROM mav_module ORDER BY id"));
    }
}
