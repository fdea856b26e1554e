/*
 * Tests push notifications and the notification for new feed entries, with native graphics so
 * bitmaps are real. A local server on the fixed address in BASE serves a generated 8×8 PNG under
 * /img and the RSS text under /feeds/news-one, and answers 404 for everything else. WorkManager
 * runs synchronously, and notifications are enabled through the permission and two preferences.
 * Posted notifications are inspected through the shadow NotificationManager.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.testing.*;

import com.onesignal.OneSignal;

import feed.reader.app.MyApplication;
import feed.reader.app.receiver.ActionReceiver;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import java.net.InetAddress;
import java.util.concurrent.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import utils.AppUtils;

/** Push notifications and the new-entries notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    /**
     * Fixed because the RSS text embeds absolute URLs built from it when the class loads; setUp
     * starts the server on exactly this host and port.
     */
    private static final String BASE = "http://127.0.0.1:8765";
    private static final String RSS = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
            + "<channel><item><title>Fresh story</title><link>" + BASE + "/news-one/1</link>"
            + "<media:thumbnail url=\"" + BASE + "/img.png\"/>"
            + "<description>Hi</description></item></channel></rss>";

    private final MockWebServer server = new MockWebServer();
    /**
     * Used only by the periodic-sync test, both to run the worker and to read the database off the
     * main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ShadowNotificationManager shown;

    @Before
    public void setUp() throws Exception {
        Buffer png = new Buffer();
        // PNG is lossless, so the quality argument is ignored.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png.outputStream());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Each image response gets a copy of the buffer, so later image requests still
                // receive every byte.
                return path.startsWith("/img") ? new MockResponse().setBody(png.clone())
                        : path.startsWith("/feeds/news-one") ? new MockResponse().setBody(RSS) : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8765);
        // With a SynchronousExecutor, enqueued work runs on the thread that enqueues it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // commit writes the preferences synchronously, so both switches are on before any test
        // runs.
        AppUtils.getPreferences(app).edit().putBoolean("app_notifications", true).putBoolean("new_feed_entry_notifications", true).commit();
        shown = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    @Test
    public void pushWithUrlAndButtonPostsItsNotification() throws Exception {
        // The push carries an id, a big picture from the server, a launch URL and one action
        // button.
        OneSignal.deliver(app, new JSONObject().put("notificationId", "n1").put("title", "Big news")
                .put("bigPicture", BASE + "/img.png").put("launchURL", BASE + "/story")
                .put("actionButtons", new JSONArray().put(new JSONObject().put("id", "Open").put("text", "Open"))));
        // The notification is posted under the push's id as tag, with id 777.
        HomeScreen.settle(() -> shown.getNotification("n1", 777) != null);

        Notification posted = shown.getNotification("n1", 777);
        assertEquals("Big news", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The big-picture template shows that the image URL was fetched and used.
        assertEquals(Notification.BigPictureStyle.class.getName(), posted.extras.getString(Notification.EXTRA_TEMPLATE));
        PendingIntent button = posted.actions[0].actionIntent;
        // The button's PendingIntent is a broadcast to ActionReceiver rather than an activity.
        assertEquals(ActionReceiver.class.getName(), shadowOf(button).getSavedIntent().getComponent().getClassName());

        button.send();
        // Idling the main looper lets the receiver run. It must open the launch URL with
        // ACTION_VIEW and cancel the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BASE + "/story", opened.getDataString());
        assertNull(shown.getNotification("n1", 777));
    }

    @Test
    public void pushWithoutLaunchUrlStartsTheOneTimeFeedSync() throws Exception {
        // Without a launch URL, the push instead enqueues unique work named "one_time", tagged
        // with the periodic sync worker's class name.
        OneSignal.deliver(app, new JSONObject().put("title", "Quiet"));
        var work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("one_time").get();
        assertTrue(work.get(0).getTags().contains(FeedPeriodicSyncWorker.class.getName()));
    }

    @Test
    public void periodicSyncPostsOneNotificationOpeningTheEntry() throws Exception {
        // The start fills (and may refill) the feeds in the background: retry until they are fetched.
        for (int i = 0; i < 50 && server.getRequestCount() == 0; i++, Thread.sleep(200)) {
            // The worker is built and run on executor; the loop ends at the first pass that
            // reaches the server, or after 50 passes with 200 ms sleeps.
            Worker worker = TestWorkerBuilder.from(app, FeedPeriodicSyncWorker.class, executor).build();
            executor.submit(worker::doWork).get();
        }
        // The new-entries notification uses a null tag and id 5001.
        HomeScreen.settle(() -> shown.getNotification(null, 5001) != null);

        // Only this single notification may be posted.
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(EntryDetailActivity.class.getName(), tap.getComponent().getClassName());
        // Reads the stored entry's id on the executor, then matches it against "entry_id" in the
        // tap intent's "i_bundle".
        int id = executor.submit(() -> app.getFeedQueries().getEntryByUrl(BASE + "/news-one/1").id).get();
        assertEquals(id, tap.getBundleExtra("i_bundle").getInt("entry_id"));
    }
}
