/*
 * Opens the in-app browser the way the app does, through AppUtils.openWebView, and checks its
 * WebViewClient, menu, back handling, context menu and interstitial timer against pages from a
 * local MockWebServer. The LoadingWebView shadow, registered through @Config, makes loadUrl fetch
 * http pages, record their titles and push them onto the history, so titles and back navigation
 * behave as after a real load. Each test enqueues a page with page, opens it with open, then calls
 * the client's callbacks by hand with fake WebResourceRequest objects and reads started intents
 * from the shadows. setUp writes a config that turns on the custom web view and blocks URLs
 * containing /ads/; some tests rewrite it before opening.
 */
package feed.reader.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import android.os.Looper;

import app.model.Entry;
import app.search.EntryDetailFragment;
import app.theme.ShareDialogFragment;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWebView;

import utils.AppUtils;

/** The in-app browser, as AppUtils.openWebView starts it, with pages served from this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyWebViewActivityTest.LoadingWebView.class)
public class MyWebViewActivityTest {

    /** Robolectric's WebView with a network: a loaded http page is fetched, enters the history and gives its title. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Title of the page loadUrl last fetched; null when the fetch failed or the page had no
         * title element.
         */
        private String title;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The super call records the last loaded URL the tests read; non-http URLs stop there,
            // with no fetch and no history entry.
            super.loadUrl(url);
            if (!url.startsWith("http")) return;
            // A new OkHttpClient fetches synchronously on the calling thread, and each call uses
            // up one response enqueued on the server.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // The reluctant match takes the first title element: for <title>First</title>,
                // group 1 is First.
                Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(response.body().string());
                title = m.find() ? m.group(1) : null;
            } catch (Exception e) {
                title = null;
            }
            // The URL is pushed even after a failed fetch, so back navigation still has the entry.
            pushEntryToHistory(url);
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }

    /**
     * One server per test: started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private MyWebViewActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        AppTestEnv.remoteConfig("is_use_custom_webview", true,
                "webview_disallow_urls_json", "{\"items\":[\"/ads/\"]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the browser as the app does: AppUtils.openWebView from a screen, then the intent it sent. */
    private void open(String url) {
        // A plain FragmentActivity hosts the openWebView call so its started intent can be caught
        // and MyWebViewActivity built from it, exactly as the app would launch it.
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", 7);
        bundle.putString("b_url", url);
        bundle.putBoolean("is_interstitial_loaded", false);
        AppUtils.openWebView(from, bundle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        // The client is read only after setup, once the activity has installed its WebViewClient
        // on the view.
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Enqueues one response for the next request whatever its path, so each expected fetch needs
     * its own call made before the load.
     */
    private String page(String path, String title) {
        server.enqueue(new MockResponse().setBody("<html><head><title>" + title + "</title></head><body>Hi</body></html>"));
        return server.url(path).toString();
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * mainFrame tells the page apart from its subresources, which onReceivedError handles
     * differently.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Reads intents started through the application, such as those from the client or the menu;
     * null when none was started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageFromThisMachineLoadsAndShowsItsTitle() throws Exception {
        String url = page("/news/1", "Local story");
        open(url);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The shadow's fetch reached the server with the page's path.
        assertEquals("/news/1", server.takeRequest().getPath());
        // onPageFinished is called by hand, since no page lifecycle runs here; the title comes
        // from LoadingWebView.getTitle and the subtitle equals the server's host.
        client.onPageFinished(webView, url);
        assertEquals("Local story", activity.getSupportActionBar().getTitle().toString());
        assertEquals(server.getHostName(), activity.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void linkInAStoredEntryOpensInTheInAppBrowser() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Entry entry = new Entry();
        entry.feedId = 1;
        entry.title = "Stored story";
        entry.url = server.url("/news/1").toString();
        entry.content = "<p>Read <a href='" + server.url("/news/source") + "'>the source</a></p>";
        entry.isShowInHome = 1;
        // The insert runs off the main thread; its first returned id, a long, is narrowed to the
        // int entry_id holds.
        int id = (int) (long) Executors.newSingleThreadExecutor()
                .submit(() -> app.getFeedQueries().insertEntries(Arrays.asList(entry)).get(0)).get();
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", id);
        bundle.putString("title", entry.title);
        bundle.putString("b_url", entry.url);
        Intent intent = new Intent(app, EntryDetailActivity.class).putExtra("i_bundle", bundle).putExtra("is_single_layout", true);
        EntryDetailActivity reader = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EntryDetailFragment fragment = (EntryDetailFragment) reader.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");

        String link = server.url("/news/source").toString();
        // The reader's client claims the link by returning true, and the browser is started later
        // on the looper.
        assertTrue(shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, request(link)));
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        Intent next = null;
        // Up to 20 rounds, each waiting at most 5 seconds for a message on the paused main looper
        // and running what is due, until the reader has started an activity.
        for (int i = 0; i < 20 && next == null; i++) {
            looper.poll(5000);
            looper.idle();
            next = shadowOf(reader).getNextStartedActivity();
        }
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(MyWebViewActivity.class, next).setup().get();
        // The new browser loads the link itself, not the entry's URL.
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void menuSharesReloadsAndOpensInBrowser() {
        String url = page("/news/1", "Local story");
        open(url);
        client.onPageFinished(webView, url);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reload_webview));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Open in browser sends ACTION_VIEW with the current page's URL.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.browser));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.webview_share));
        // Share adds a ShareDialogFragment once the looper runs the pending transaction; its body
        // is the URL and its subject the title from onPageFinished.
        ShadowLooper.idleMainLooper();
        ShareDialogFragment sheet = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment) sheet = (ShareDialogFragment) f;
        }
        assertNotNull(sheet);
        assertEquals(url, sheet.shareBody);
        assertEquals("Local story", sheet.shareSubject);
    }

    @Test
    public void appLinksLeaveForTheirAppsAndWebLinksStay() {
        open(page("/news/1", "Local story"));

        // An app scheme is handed to its own app's package with ACTION_VIEW and mailto becomes
        // ACTION_SENDTO; true means the WebView does not load either.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("whatsapp://send?text=Hello")));
        Intent whatsapp = nextStarted();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("whatsapp://send?text=Hello", whatsapp.getDataString());
        assertTrue(whatsapp.getPackage().startsWith("com.whatsapp"));

        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:desk@example.com")));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("mailto:desk@example.com", mail.getDataString());

        // An http link on the same server is left to the WebView: the client returns false and
        // starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(server.url("/news/2").toString())));
        assertNull(nextStarted());
    }

    @Test
    public void blockedUrlIsNotLoaded() throws Exception {
        open(page("/news/1", "Local story"));
        // /ads/ is in the disallow list from setUp, so the request gets a non-null response whose
        // stream is empty, read returning -1 at once; other URLs get null and load normally.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, request(server.url("/ads/banner.js").toString()));
        assertNotNull(blocked);
        assertEquals(-1, blocked.getData().read());
        assertNull(client.shouldInterceptRequest(webView, request(server.url("/news/style.css").toString())));
    }

    @Test
    public void backGoesToThePreviousPageFirst() {
        // Responses are served in order: the first to open, the second to the explicit loadUrl
        // below, which the client let through.
        String first = page("/news/1", "First");
        open(first);
        String second = page("/news/2", "Second");
        assertFalse(client.shouldOverrideUrlLoading(webView, request(second)));
        webView.loadUrl(second);

        // The first back returns to the first page in the history and keeps the activity; with no
        // history left, the second back finishes it.
        activity.onBackPressed();
        assertEquals(first, webView.getUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAFailedPageGetsTheErrorScript() throws Exception {
        // The config is rewritten before open so the activity reads the error script list.
        AppTestEnv.remoteConfig("is_use_custom_webview", true, "webview_error_javascript_json", "{\"items\":[\"showOffline();\"]}");
        String url = page("/news/1", "Local story");
        open(url);
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A subresource error, mainFrame false, evaluates no script; only the main-frame error
        // runs showOffline();.
        client.onReceivedError(webView, request(server.url("/news/photo.jpg").toString(), false), error);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        client.onReceivedError(webView, request(url), error);
        assertEquals("showOffline();", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void longPressedTextLinkOffersTheLinkMenu() {
        open(page("/news/1", "Local story"));
        String link = server.url("/news/2").toString();
        // The hit test result stands for a long press on a text link to /news/2.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        List<RoboMenuItem> items = new ArrayList<>();
        // The proxy records each add call as a RoboMenuItem, taking the id from args[1] and the
        // title from args[3], as in ContextMenu.add(groupId, itemId, order, title).
        ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] {ContextMenu.class},
                (proxy, method, args) -> {
                    RoboMenuItem item = new RoboMenuItem((int) args[1]);
                    item.setTitle((CharSequence) args[3]);
                    items.add(item);
                    return item;
                });
        activity.onCreateContextMenu(menu, webView, null);
        // Three items are offered; the first is open in new tab, and clicking it starts an intent
        // for the link.
        assertEquals(3, items.size());
        assertEquals(activity.getString(R.string.open_new_tab), items.get(0).getTitle().toString());
        items.get(0).click();
        assertEquals(link, nextStarted().getDataString());
    }

    @Test
    public void interstitialTimerSetToZeroStaysOff() throws Exception {
        // A configured interstitial with an auto-load delay of zero minutes; the ad is expected
        // loaded right after open.
        AppTestEnv.remoteConfig("is_use_custom_webview", true, "default_interstitial_ads_webview", "facebook",
                "facebook_interstitial_id_webview", "1234567890_1234567890", "interstitial_auto_load_delay_minutes", 0);
        open(page("/news/1", "Local story"));
        com.facebook.ads.InterstitialAd loaded = activity.facebookInterstitial;
        assertTrue(loaded.isAdLoaded());
        // With a delay of 0 no reload takes effect: after the looper idles, the field still holds
        // the same ad object.
        activity.scheduleInterstitialLoad(activity);
        ShadowLooper.idleMainLooper();
        assertSame(loaded, activity.facebookInterstitial);
    }
}
