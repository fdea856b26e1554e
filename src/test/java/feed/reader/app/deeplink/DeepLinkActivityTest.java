/*
 * Opens DeepLinkActivity with a VIEW intent and checks which screen it starts next. Before each
 * test, one entry with a known URL is stored. A link in the app's scheme to that URL, or a dynamic
 * link whose link parameter holds one, opens the entry reader with the stored id. An app-scheme
 * link to a URL that is not stored opens the in-app browser. The lookup runs off the main thread,
 * so follow drives the main looper until an activity has been started.
 */
package feed.reader.app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.model.Entry;
import feed.reader.app.MyApplication;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.ui.activities.DeepLinkActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import java.util.Arrays;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/** A link in the app's scheme, or a dynamic link carrying one, opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private static final String STORY = "http://localhost/news/story-1";
    /**
     * The id the insert returns in setUp; the started reader must carry it as entry_id.
     */
    private int entryId;

    @Before
    public void setUp() throws Exception {
        AppTestEnv.remoteConfig();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Entry entry = new Entry();
        entry.feedId = 1;
        entry.title = "Story one";
        entry.url = STORY;
        entry.isShowInHome = 1;
        // The insert runs off the main thread; the returned long id is narrowed to int to match
        // the int extra read back below.
        entryId = (int) (long) Executors.newSingleThreadExecutor()
                .submit(() -> app.getFeedQueries().insertEntries(Arrays.asList(entry)).get(0)).get();
    }

    /** Follows a link into DeepLinkActivity and returns the screen it starts (its lookup runs off the main thread). */
    private static Intent follow(String link) {
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Up to 20 rounds: idle runs the main-thread work queued so far, and poll waits up to 5000
        // ms for work posted once the background lookup ends; null means nothing was started.
        for (int i = 0; i < 20; i++) {
            looper.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            looper.poll(5000);
        }
        return null;
    }

    @Test
    public void appSchemeLinkOpensTheEntryItNames() {
        Intent next = follow("feedreader://" + STORY);
        assertNotNull(next);
        assertEquals(EntryDetailActivity.class.getName(), next.getComponent().getClassName());
        // is_go_home is checked only for the direct app-scheme link.
        assertEquals(entryId, next.getBundleExtra("i_bundle").getInt("entry_id"));
        assertTrue(next.getBooleanExtra("is_go_home", false));
    }

    @Test
    public void dynamicLinkOpensTheEntryItCarries() {
        // Uri.encode escapes the inner app-scheme link so it stays a single query value; amv is
        // one more parameter next to it.
        Intent next = follow("https://links.localhost/?link=" + Uri.encode("feedreader://" + STORY) + "&amv=8");
        assertNotNull(next);
        assertEquals(EntryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(entryId, next.getBundleExtra("i_bundle").getInt("entry_id"));
    }

    @Test
    public void linkToAPageNotStoredOpensTheInAppBrowser() {
        // No stored entry has this URL, so the link falls back to the browser, which gets the full
        // URL as b_url.
        Intent next = follow("feedreader://http://localhost/news/elsewhere");
        assertNotNull(next);
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/news/elsewhere", next.getBundleExtra("i_bundle").getString("b_url"));
    }
}
