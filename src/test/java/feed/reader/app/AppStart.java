/*
 * Runs the app's real start under Robolectric against a local MockWebServer, then reports the
 * screen it reaches. The nested runner starts the server and writes the remote config in its
 * constructor, which runs before Robolectric creates the application, so MyApplication starts with
 * every URL pointing at the server. The test sets up the launcher, then builds each activity it
 * starts in turn, and repeatedly settles until the first synced entries reach the database. It
 * then prints the visible texts of the last screen and draws it into a PNG. WorkManager runs on
 * its own thread pool, so settle has to sleep as well as idle the main looper to let that work
 * finish.
 */
package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import feed.reader.app.testing.AppTestEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would: the launcher StartActivity under the real MyApplication, with
 * the remote config's defaults for its checks, and every URL (feeds of the default assets, remote
 * config's URLs) served by a local server on 127.0.0.1:8765. Follows to the screen the start ends
 * on, lets the syncs it starts run, prints what that screen shows and writes target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    /**
     * Every feed link and config URL is built on this base, so syncs and taps reach the local
     * server; it must name the same host and port that server.start binds.
     */
    static final String BASE = "http://127.0.0.1:8765";
    /**
     * A format template: %1$s is the feed title and %2$s the path segment. For example,
     * String.format(RSS, "News One", "news-one") gives the items "News One: first story" and "News
     * One: second story", linking to BASE + "/news-one/1" and "/2", each with its own publish
     * time.
     */
    static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>%1$s</title>"
            + "<item><title>%1$s: first story</title><link>" + BASE + "/%2$s/1</link><pubDate>Tue, 10 Jun 2025 04:00:00 GMT</pubDate>"
            + "<description>About the first story</description></item>"
            + "<item><title>%1$s: second story</title><link>" + BASE + "/%2$s/2</link><pubDate>Mon, 09 Jun 2025 04:00:00 GMT</pubDate>"
            + "<description>About the second story</description></item></channel></rss>";
    /**
     * An Atom feed with one entry whose HTML body is entity-escaped inside a content element of
     * type html; served for /feeds/news-two.
     */
    static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>News Two</title>"
            + "<entry><id>tag:local,1</id><title>News Two: atom story</title><link rel=\"alternate\" href=\"" + BASE + "/news-two/1\"/>"
            + "<published>2025-06-08T03:04:05Z</published><content type=\"html\">&lt;p&gt;Atom body&lt;/p&gt;</content></entry></feed>";
    /**
     * An RSS 1.0 (RDF) feed, where the item sits beside the channel rather than inside it; served
     * for /feeds/tech-two.
     */
    static final String RDF = "<?xml version=\"1.0\"?><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\">"
            + "<channel><title>Tech Two</title></channel><item><title>Tech Two: rdf story</title><link>" + BASE + "/tech-two/1</link>"
            + "<description>RDF body</description></item></rdf:RDF>";
    /**
     * A one-element JSON array in WordPress REST shape, with title, excerpt and content each under
     * "rendered"; served for any /wp-json/ path.
     */
    static final String WORDPRESS = "[{\"id\":11,\"date\":\"2025-06-07T05:06:07\",\"link\":\"" + BASE + "/wp/1\","
            + "\"title\":{\"rendered\":\"Tech One: wordpress story\"},\"excerpt\":{\"rendered\":\"<p>Short</p>\"},"
            + "\"content\":{\"rendered\":\"<p>Long</p>\"}}]";

    /** Before the application starts: the local server and the remote config that points at it. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * Held in a static field so the server started in the constructor stays referenced for the
         * whole run.
         */
        static MockWebServer server;

        /**
         * Any failure while starting the server or writing the config is rethrown as
         * InitializationError, which stops the run before any test executes.
         */
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                server = new MockWebServer();
                // Requests are matched by path prefix, and the first match wins. A path that
                // matches none, such as /yt/channel?id=x or /youtube/v3/..., gets a 404.
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        String path = request.getPath();
                        // Logs every request, so the output shows which URLs the start actually
                        // fetches.
                        System.out.println("[server] " + request.getMethod() + " " + path);
                        if (path.startsWith("/feeds/news-one")) return new MockResponse().setBody(String.format(RSS, "News One", "news-one"));
                        if (path.startsWith("/feeds/news-two")) return new MockResponse().setBody(ATOM);
                        if (path.startsWith("/feeds/tech-two")) return new MockResponse().setBody(RDF);
                        if (path.startsWith("/wp-json/")) return new MockResponse().setBody(WORDPRESS);
                        if (path.startsWith("/ip")) return new MockResponse().setBody("{\"countryCode\":\"US\"}");
                        return new MockResponse().setResponseCode(404);
                    }
                });
                // Binds the fixed host and port that BASE names. If the port is already taken,
                // start throws and the runner fails.
                server.start(InetAddress.getByName("127.0.0.1"), 8765);
                // Alternating key and value pairs: the IP lookup, the YouTube API base and the
                // channel and playlist RSS templates (their %s takes an id). All point at the
                // local server, where only the IP path has an answer.
                Object[] urls = {"ip_api_json_url", BASE + "/ip", "api_youtube_base_url", BASE + "/youtube/v3/",
                        "youtube_channel_rss_url", BASE + "/yt/channel?id=%s", "youtube_playlist_rss_url", BASE + "/yt/playlist?id=%s"};
                AppTestEnv.remoteConfig(urls);
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // WorkManager runs its work on a thread of its own, as on a device.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // Setting up the launcher only records the intent it starts; Robolectric does not launch
        // the next activity by itself.
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity screen = null;
        // Drains the recorded start intents. Each one is built and set up as an activity with that
        // intent, so its extras arrive, and that activity may record the next one (the launcher,
        // then the home). When no intent is pending, screen holds the last screen built.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("[start] " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The home's first tab syncs its category when it opens: wait for its entries.
        for (int i = 0; i < 100 && storedEntries(RuntimeEnvironment.getApplication()) == 0; i++) {
            // Up to 100 rounds of about two seconds each. The loop stops at the first round that
            // finds a stored entry.
            settle();
        }
        // One more round, so the list updates posted after the rows were stored get laid out
        // before printing.
        settle();
        print(screen);
        png(screen, new File("target/app-start.png"));
    }

    /** Lets the main looper and background threads run until nothing is left to do (bounded). */
    static void settle() throws InterruptedException {
        // Idling alone would not give WorkManager's pool threads time to run. The 50 ms sleeps let
        // them post results, and 40 rounds give about two seconds. The last idle runs whatever the
        // final sleep let in.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every row in the entries table with a raw query.
     */
    static int storedEntries(android.content.Context context) throws Exception {
        androidx.room.RoomDatabase database = ((MyApplication) context).getFeedQueries().database;
        // The query runs on a separate thread and the test waits for its future, because Room
        // rejects queries on the main thread unless they are explicitly allowed.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            try (android.database.Cursor cursor = database.query("SELECT COUNT(*) FROM entries", null)) {
                // An empty cursor counts as 0.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }).get();
    }

    static void print(Activity activity) {
        System.out.println("=== Screen: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        // getLatestDialog returns the most recently created dialog even after it is dismissed, so
        // isShowing decides whether it is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        printTexts(activity.getWindow().getDecorView(), "");
    }

    /**
     * A depth-first walk that prints each non-empty text of visible views. An invisible or gone
     * view skips its whole subtree. A RecyclerView prints the adapter's item count but lists only
     * its laid-out children, one line each with their texts joined by " | ", and is not descended
     * into further. For example, 10 items with 6 on screen give "List (10 rows):" and six lines.
     */
    static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            System.out.println(indent + "List (" + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " rows):");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                System.out.println(indent + "  - " + String.join(" | ", texts));
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /**
     * Applies the same visibility and empty-text rules as printTexts and gathers the texts in tree
     * order, with no special case for lists.
     */
    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap; the class's native graphics
     * mode is what gives real pixels. mkdirs creates target/ when it is missing, and PNG ignores
     * the quality value of 100.
     */
    static void png(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath());
    }
}
