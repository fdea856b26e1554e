/*
 * Opens a home row in the entry reader and checks what the reader does, using the HomeScreen
 * helper. The stored entry's content links a YouTube video. openFirstRow starts home, taps the
 * first row and builds EntryDetailsActivity from the intent the tap started. It waits for an
 * EntryDetailFragment whose WebView has loaded HTML. The tests cover the loaded HTML and the
 * favourite flag, the read mark and the related entries, and the long-press share copy. They also
 * cover the video link with back handling, mailto links, and the pager's ids surviving a recreate.
 */
package feed.reader.app.reader;

import static feed.reader.app.testing.HomeScreen.firstRow;
import static feed.reader.app.testing.HomeScreen.settle;
import static feed.reader.app.testing.HomeScreen.startHome;
import static feed.reader.app.testing.HomeScreen.tabs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import androidx.fragment.app.Fragment;
import app.model.Entry;
import app.search.EntryDetailFragment;
import app.search.EntryPagerFragment;
import app.theme.ShareDialogFragment;
import feed.reader.app.R;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A home row opens in the reader (related entries, read mark), its long press shares it, its video link plays. */
@RunWith(RobolectricTestRunner.class)
public class EntryReaderTest {
    /**
     * The video id abcDEF12345 must reappear in the player's embed URL.
     */
    private static final String VIDEO = "https://www.youtube.com/watch?v=abcDEF12345";
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        Entry entry = home.entry(home.first, "Home story", 1);
        // The link is added to the stored content, so the reader's page holds a video link.
        entry.content += "<p><a href=\"" + VIDEO + "\">Watch</a></p>";
        home.store(entry);
    }

    @After
    public void tearDown() { home.close(); }

    @Test
    public void tappedEntryShowsInTheReaderAndFavouriteTogglesItsFlag() throws Exception {
        EntryDetailFragment page = openFirstRow();
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        // The loaded HTML has the entry's content and a font-size rule of 18px.
        assertTrue(html, html.contains("<p>About Home story</p>") && html.contains("body{font-size:18px;}"));

        shadowOf(page.requireActivity()).clickMenuItem(R.id.action_favorite);
        // The page's favoriteState changes first; then the stored isBookmarked must match it, 1
        // after the first tap and 0 after the second.
        settle(() -> page.favoriteState == 1);
        assertEquals(1, home.stored("Home story").isBookmarked);
        shadowOf(page.requireActivity()).clickMenuItem(R.id.action_favorite);
        settle(() -> page.favoriteState == 0);
        assertEquals(0, home.stored("Home story").isBookmarked);
    }

    @Test
    public void pagerMarksItsEntryReadAndListsRelatedEntriesThatOpen() throws Exception {
        Entry other = home.entry(home.first, "Other story", 1);
        // 1000 ms older than Home story, so Home story stays the first row and Other story is a
        // related entry.
        other.dateMillis -= 1000;
        home.store(other);
        EntryDetailFragment page = openFirstRow();
        // The read mark is written asynchronously; stored can throw a checked exception, which the
        // lambda rethrows unchecked.
        settle(() -> {
            try {
                return home.stored("Home story").isUnread == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Related entries are added as child views of emptyErrorView.
        settle(() -> page.emptyErrorView.getChildCount() > 0);
        View related = page.emptyErrorView.getChildAt(0);
        assertTrue(HomeScreen.texts(related, new ArrayList<>()).contains("Other story"));
        related.performClick();
        Intent opened = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A related entry opens EntryDetailActivity by URL (b_url), not EntryDetailsActivity by
        // id.
        assertEquals("http://localhost/Other-story", opened.getBundleExtra("i_bundle").getString("b_url"));
    }

    @Test
    public void longPressedRowSharesAndCopyPutsTheLinkOnTheClipboard() throws Exception {
        // The dynamic link domain must be set for the copied text to hold a links.localhost URL.
        AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true, "is_show_feed_title", true,
                "app_dynamic_link_domain", "links.localhost");
        MainActivity main = startHome();
        firstRow(tabs(main), 0).performLongClick();
        Fragment list = HomeScreen.page(tabs(main), 0);
        // The share dialog is a child fragment of the list page, so it is looked for there.
        settle(() -> find(list, ShareDialogFragment.class) != null);
        find(list, ShareDialogFragment.class).requireDialog().findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        settle(clipboard::hasPrimaryClip);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the title, a space, then the dynamic link with the entry URL encoded
        // as its link parameter, followed by more parameters.
        assertTrue(copied, copied.startsWith("Home story https://links.localhost/?link=http%3A%2F%2Flocalhost%2FHome-story&"));
    }

    @Test
    public void videoLinkPlaysFullScreenAndBackFirstLeavesFullScreen() throws Exception {
        EntryDetailFragment page = openFirstRow();
        // true means the WebView does not load the video URL; the page starts the full-screen
        // player instead.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, request(VIDEO)));
        Intent started = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(YoutubePlayerFsActivity.class.getName(), started.getComponent().getClassName());

        YoutubePlayerFsActivity player = Robolectric.buildActivity(YoutubePlayerFsActivity.class, started).setup().get();
        String embed = shadowOf(player.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(embed, embed.contains("src=\"https://www.youtube-nocookie.com/embed/abcDEF12345?enablejsapi=1"));

        // Enters a custom full-screen view; the first back leaves it without finishing, and only
        // the second finishes the player.
        player.chromeClient.onShowCustomView(new View(player), () -> { });
        player.onBackPressed();
        assertFalse(player.chromeClient.inCustomView);
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void mailLinkOpensTheComposerWithItsAddress() throws Exception {
        // is_open_in_external_app is set to true for the mailto case.
        AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true, "is_show_feed_title", true,
                "is_open_in_external_app", true);
        EntryDetailFragment page = openFirstRow();
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, request("mailto:desk@example.com")));
        Intent mail = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:desk@example.com", mail.getDataString());
    }

    @Test
    public void categoryPagerListsTheCategorysEntriesAgainWhenRecreated() throws Exception {
        home.store(home.entry(home.second, "Second tab story", 0));
        int[] ids = {home.stored("Second tab story").id};
        MainActivity main = startHome();
        tabs(main).tabLayout.getTabAt(1).select();
        firstRow(tabs(main), 1).performClick();
        ActivityController<EntryDetailsActivity> reader =
                Robolectric.buildActivity(EntryDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertArrayEquals(ids, pagerIds(reader));
        // After recreate the pager must list the same category ids again.
        reader.recreate();
        assertArrayEquals(ids, pagerIds(reader));
    }

    private static int[] pagerIds(ActivityController<EntryDetailsActivity> reader) throws Exception {
        EntryPagerFragment pager = (EntryPagerFragment) reader.get().getSupportFragmentManager().findFragmentByTag("viewpager");
        // The pager's items are filled asynchronously, so this waits until they are an int array.
        settle(() -> pager.pagerAdapter.items instanceof int[]);
        return (int[]) pager.pagerAdapter.items;
    }

    /** Taps the first home row and opens the reader it starts, once it shows the entry. */
    private EntryDetailFragment openFirstRow() throws Exception {
        MainActivity main = startHome();
        firstRow(tabs(main), 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Fragment pager = Robolectric.buildActivity(EntryDetailsActivity.class, opened).setup().get()
                .getSupportFragmentManager().findFragmentByTag("viewpager");
        settle(() -> shown(pager) != null);
        return shown(pager);
    }

    private static EntryDetailFragment shown(Fragment pager) {
        EntryDetailFragment page = find(pager, EntryDetailFragment.class);
        // A page counts as shown only when its WebView exists and has loaded data.
        return page != null && page.webView != null && shadowOf(page.webView).getLastLoadDataWithBaseURL() != null ? page : null;
    }

    private static <T> T find(Fragment parent, Class<T> type) {
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * A minimal main-frame GET request made with a user gesture, with no redirect and no headers,
     * enough to call shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
