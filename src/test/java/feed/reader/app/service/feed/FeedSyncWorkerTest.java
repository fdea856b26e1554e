/*
 * Tests that FeedSyncWorker fetches, parses and stores feeds served by a local HTTP server: an RSS
 * feed built from rssItems, an Atom feed, a WordPress posts JSON and a path that returns plain
 * text. A flag makes the server reject OkHttp's user agent with 403 so the fallback fetch path is
 * exercised. Each sync call inserts the four feeds again and reruns the worker until the server
 * sees a request. All database work and worker runs share one executor thread. A last test checks
 * LimitedTimeoutInputStream's byte limit across mark and reset.
 */
package feed.reader.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.Data;

import app.feed.db.FeedQueries;
import app.model.Entry;
import app.net.LimitedTimeoutInputStream;

import entity.Feed;

import feed.reader.app.MyApplication;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feeds served here are fetched, parsed and stored by FeedSyncWorker. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {

    /**
     * %s receives the concatenated items when the dispatcher formats the response.
     */
    private static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
            + "<channel><title>Local RSS</title>%s</channel></rss>";
    /**
     * The placeholders are title, link, thumbnail URL and the number in the description. Every
     * item shares the same pubDate and creator.
     */
    private static final String RSS_ITEM = "<item><title>%s</title><link>%s</link>"
            + "<pubDate>Tue, 10 Jun 2025 04:00:00 GMT</pubDate><dc:creator>Bob</dc:creator>"
            + "<media:thumbnail url=\"%s\"/><description><![CDATA[<p>About %s</p>]]></description></item>";
    /**
     * The Atom entry has no thumbnail element; its only image is an img tag inside the escaped
     * HTML content, and the test expects thumbUrl to come from there.
     */
    private static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Local Atom</title>"
            + "<entry><id>tag:local,1</id><title>Atom post</title><link rel=\"alternate\" href=\"http://localhost/atom/1\"/>"
            + "<published>2025-01-02T03:04:05Z</published><author><name>Ann</name></author>"
            + "<content type=\"html\">&lt;p&gt;Body &lt;img src='http://localhost/img/atom.jpg'&gt;&lt;/p&gt;</content></entry></feed>";
    /**
     * The author comes from _embedded and the thumbnail from jetpack_featured_media_url.
     */
    private static final String WORDPRESS = "[{\"id\":11,\"date\":\"2025-03-04T05:06:07\",\"link\":\"http://localhost/wp/1\","
            + "\"title\":{\"rendered\":\"WordPress post\"},\"excerpt\":{\"rendered\":\"<p>Short</p>\"},"
            + "\"content\":{\"rendered\":\"<p>Long</p>\"},\"jetpack_featured_media_url\":\"http://localhost/img/wp.jpg\","
            + "\"_embedded\":{\"author\":[{\"name\":\"Wes\"}]}}]";

    private static final int RSS_FEED = 101;
    private static final int ATOM_FEED = 102;
    private static final int WORDPRESS_FEED = 103;
    /**
     * Served a body that is not a feed.
     */
    private static final int BROKEN_FEED = 104;

    private final MockWebServer server = new MockWebServer();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile because the dispatcher reads these on the server's thread while the test thread
     * writes them.
     */
    private volatile String rssItems = "";
    private volatile boolean forbidOkHttp;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String agent = request.getHeader("User-Agent");
                // A request with no User-Agent header is not rejected.
                if (forbidOkHttp && agent != null && agent.startsWith("okhttp")) {
                    return new MockResponse().setResponseCode(403);
                }
                if (path.startsWith("/rss")) {
                    return new MockResponse().setBody(String.format(RSS, rssItems));
                }
                if (path.startsWith("/atom")) {
                    return new MockResponse().setBody(ATOM);
                }
                if (path.startsWith("/wp-json/wp/v2/posts")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(WORDPRESS);
                }
                // Any other path, such as /broken, gets plain text that no feed parser accepts.
                return new MockResponse().setBody("not a feed");
            }
        });
        server.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The first start fills the feed and module tables from the assets in the background
        // (feeds first): wait for it; each sync adds the feeds served here again.
        for (int i = 0; i < 100 && inBackground(() -> app.getFeedQueries().getAllModules().isEmpty()); i++) {
            Thread.sleep(100);
        }
    }

    private void addFeeds() throws Exception {
        inBackground(() -> {
            // All four feeds go into category 100. The WordPress feed uses kind 1 and the others
            // kind 0.
            app.getFeedQueries().database.feedDao().insertAll(Arrays.asList(
                    feed(RSS_FEED, server.url("/rss").toString(), 0),
                    feed(ATOM_FEED, server.url("/atom").toString(), 0),
                    feed(WORDPRESS_FEED, server.url("/wp-json/wp/v2/posts").toString(), 1),
                    feed(BROKEN_FEED, server.url("/broken").toString(), 0)));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    private static Feed feed(int id, String url, int kind) {
        Feed feed = new Feed();
        feed.id = id;
        feed.categoryId = 100;
        feed.title = "Feed " + id;
        feed.url = url;
        feed.kind = kind;
        feed.isShowInHome = 1;
        return feed;
    }

    private <T> T inBackground(Callable<T> task) throws Exception {
        // Has no timeout; a hung task blocks the test.
        return executor.submit(task).get();
    }

    private ListenableWorker.Result sync(int feedId) throws Exception {
        ListenableWorker.Result result = null;
        // A start-up refill of the feed table can still remove the feeds added here: then the
        // worker fetches nothing, and the sync is tried again.
        for (int i = 0; i < 10; i++) {
            // A rise in the server's request count after this snapshot is how a round proves it
            // fetched something.
            int requests = server.getRequestCount();
            addFeeds();
            // The feed id goes in as "feed_id", so the worker syncs only that feed.
            FeedSyncWorker worker = TestWorkerBuilder.from(app, FeedSyncWorker.class, executor)
                    .setInputData(new Data.Builder().putInt("feed_id", feedId).build())
                    .build();
            // doWork runs on the same thread as every database call, so the two never overlap.
            result = inBackground(worker::doWork);
            if (server.getRequestCount() > requests) {
                break;
            }
            // Up to 10 rounds, 300 ms apart. If none reaches the server, the last round's result
            // is returned.
            Thread.sleep(300);
        }
        return result;
    }

    private Entry stored(int feedId, String url) throws Exception {
        FeedQueries queries = app.getFeedQueries();
        // Counting first returns null for a missing entry without calling the lookup.
        return inBackground(() -> queries.countEntriesByFeedAndUrl(feedId, url) > 0
                ? queries.getEntryByFeedIdAndUrl(feedId, url) : null);
    }

    private int storedCount(int feedId) throws Exception {
        // The number of ids stored for the feed is its entry count.
        return inBackground(() -> app.getFeedQueries().database.entryDao().findIdsByFeed(feedId).length);
    }

    private String rssItem(int n) {
        return String.format(RSS_ITEM, "Post " + n, "http://localhost/rss/" + n, "http://localhost/img/" + n + ".jpg", n);
    }

    @Test
    public void storesRssAtomAndWordpressEntries() throws Exception {
        rssItems = rssItem(1) + rssItem(2);
        assertEquals(ListenableWorker.Result.success(), sync(RSS_FEED));
        sync(ATOM_FEED);
        sync(WORDPRESS_FEED);

        Entry rss = stored(RSS_FEED, "http://localhost/rss/1");
        assertEquals("Post 1", rss.title);
        assertEquals("Tue, 10 Jun 2025 04:00:00 GMT", rss.date);
        // pubDate is also parsed to epoch milliseconds, while date keeps the original string.
        assertEquals(1749528000000L, rss.dateMillis);
        assertEquals("http://localhost/img/1.jpg", rss.thumbUrl);
        assertEquals("Bob", rss.author);
        // A newly stored entry starts unread.
        assertEquals(1, rss.isUnread);

        Entry atom = stored(ATOM_FEED, "http://localhost/atom/1");
        assertEquals("Atom post", atom.title);
        assertEquals("Ann", atom.author);
        assertEquals("http://localhost/img/atom.jpg", atom.thumbUrl);

        Entry wordpress = stored(WORDPRESS_FEED, "http://localhost/wp/1");
        assertEquals("WordPress post", wordpress.title);
        assertEquals("Wes", wordpress.author);
        assertEquals("http://localhost/img/wp.jpg", wordpress.thumbUrl);
        // WordPress dates are stored as they appear in the JSON.
        assertEquals("2025-03-04T05:06:07", wordpress.date);
    }

    @Test
    public void secondSyncAddsOnlyTheNewItem() throws Exception {
        rssItems = rssItem(1) + rssItem(2);
        sync(RSS_FEED);
        assertEquals(2, storedCount(RSS_FEED));
        // Item 3 is added in front of the two already stored. A count of 3 means the repeated
        // items were not stored again.
        rssItems = rssItem(3) + rssItem(1) + rssItem(2);
        sync(RSS_FEED);
        assertEquals(3, storedCount(RSS_FEED));
        assertEquals("Post 3", stored(RSS_FEED, "http://localhost/rss/3").title);
    }

    @Test
    public void forbiddenFeedIsFetchedThroughTheFallback() throws Exception {
        rssItems = rssItem(5);
        forbidOkHttp = true;
        sync(RSS_FEED);
        Entry entry = null;
        // The fallback fetch may store the entry after the worker returns, so the test polls up to
        // 100 times, 100 ms apart.
        for (int i = 0; i < 100 && entry == null; i++) {
            Thread.sleep(100);
            entry = stored(RSS_FEED, "http://localhost/rss/5");
        }
        assertTrue(entry != null);
        assertEquals("Post 5", entry.title);
    }

    @Test
    public void unparsableFeedStoresNothing() throws Exception {
        ListenableWorker.Result result = sync(BROKEN_FEED);
        // A feed that fails to parse is skipped: the run over the feeds still ends in success.
        assertEquals(ListenableWorker.Result.success(), result);
        // Exactly one request: the first round reached the server and ended the retry loop.
        assertEquals(1, server.getRequestCount());
        assertEquals(0, storedCount(BROKEN_FEED));
    }

    @Test
    public void limitedStreamKeepsItsByteLimitAfterMarkAndReset() throws Exception {
        // 40 000 of 50 000 bytes are read in 1 000 byte reads, so the mark is set past the first buffer.
        LimitedTimeoutInputStream in = new LimitedTimeoutInputStream(new ByteArrayInputStream(new byte[100_000]), 50_000);
        byte[] chunk = new byte[1000];
        // 40 reads of 1 000 bytes consume 40 000 of the 50 000 allowed, so 10 000 remain. The mark
        // and reset at the same position must not restore the limit, even though the source holds
        // 100 000 bytes.
        for (int i = 0; i < 40; i++) in.read(chunk, 0, chunk.length);
        in.mark(1000);
        in.reset();
        int left = 0;
        // Reads until the stream returns 0 or −1, which happens once the limit is reached.
        for (int n; (n = in.read(chunk, 0, chunk.length)) > 0; ) left += n;
        assertEquals(10_000, left);
    }
}
