/*
 * Shows one web page inside a WebView with a toolbar, pull-to-refresh, a long-press menu for links
 * and images, and AdMob, Facebook and IronSource ads whose networks and unit ids come from
 * RemoteConfig. onCreate reads the page bundle from the launching intent or from saved state,
 * configures the WebView and loads the stored "b_url". It then posts the banner task and requests
 * an interstitial, and may also start a timer that requests another one later. The WebView clients
 * call the static helpers to block URLs, inject error scripts and copy the current title and URL
 * back into pageArgs. Back, toolbar home and the menu read that same bundle, and the ad and
 * WebView lifecycles follow onPause, onResume, onStop and onDestroy.
 */
package feed.reader.app.ui.activities;

import tasks.DelayedInterstitialTask;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import callbacks.ChromeCallback;

import androidx.appcompat.app.ActionBar;

import feed.reader.app.R;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.listeners.InterstitialLoadCallback;
import app.listeners.BaseActivity;
import app.listeners.WebViewMenuItemListener;
import app.listeners.EntryWebViewClient;
import app.listeners.FragmentTask;
import app.listeners.WebViewBannerTask;
import app.listeners.WebViewChromeClient;
import app.listeners.WebDownloadListener;

import config.RemoteConfig;

import app.theme.ShareDialogFragment;

import android.preference.PreferenceManager;

import utils.AdLoader;
import utils.AppUtils;

public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int DEFAULT_REQUEST_CODE = 0;
    // Actionbar
    public ActionBar actionBar;
    public AppBarLayout appBarLayout;
    // Ironsource, Admob, and Facebook Banner ads
    public IronSourceBannerLayout ironSourceBanner1;
    public IronSourceBannerLayout ironSourceBanner2;
    public IronSourceBannerLayout ironSourceBanner3;
    public com.facebook.ads.AdView facebookBanner1;
    public com.facebook.ads.AdView facebookBanner2;
    public com.facebook.ads.AdView facebookBanner3;
    public AdView admobBanner1;
    public AdView admobBanner2;
    public AdView admobBanner3;
    // Interstitial
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Read from pageArgs in onCreate; while true, loadInterstitial requests nothing and resets it
     * to false, so the next call does request an ad.
     */
    public boolean isInterstitialLoaded;
    // Intent data
    public Bundle pageArgs;
    /**
     * When true, back opens the home screen instead of navigating, and no interstitial is
     * requested.
     */
    public boolean isGoHome;
    // Others
    public String pendingUrl;
    public String pendingTitle;
    public int retryCount;
    public int lastErrorCode;
    public ProgressBar progressBar;
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    /**
     * Only used for the delayed interstitial timer; it is replaced on each scheduling and cleared
     * in onDestroy.
     */
    public Handler handler;
    public WebViewChromeClient chromeClient;
    public int adDelayMinutes;
    /**
     * Set to true just before an exit that may show an interstitial, through either back or
     * toolbar home.
     */
    public boolean isBackPressed = false;
    /**
     * Registered as a preferences listener in every onResume and unregistered only in onDestroy.
     */
    public final FragmentTask resumeListener = new FragmentTask(2, this);
    /**
     * Attached to the WebView in onResume and detached in onStop, so downloads are handled only
     * while the screen is in front.
     */
    public final WebDownloadListener downloadListener = new WebDownloadListener(0, this);

    /**
     * Returns an empty text/plain response when the requested URL matches the
     * "webview_disallow_urls_json" list, as judged by AppUtils.containsAnyWord. A null result lets
     * the WebView fetch the request normally, and this also happens when the list is empty or any
     * step throws. The activity parameter is not read.
     */
    public static WebResourceResponse blockedUrlResponse(MyWebViewActivity activity, WebResourceRequest request) {
        try {
            // A stream of zero bytes, so a blocked request ends with an empty body instead of a
            // network error.
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream("".getBytes());
            final String url = request.getUrl().toString();
            String disallowedUrlsJson = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(disallowedUrlsJson) && AppUtils.containsAnyWord(url, disallowedUrlsJson)) {
                return new WebResourceResponse("text/plain", "UTF-8", byteArrayInputStream);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * True if any of the three WebView banner slots is configured as "ironSource"; onCreate uses
     * it to decide whether the banner task waits.
     */
    public static boolean isIronSourceBannerEnabled() {
        return "ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_webview_top"))
                || "ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_webview"))
                || "ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview"));
    }

    /**
     * Joins the configured script items with AppUtils.concatItems and runs the result in the
     * current page, ignoring its return value; an empty result or any exception does nothing.
     */
    public static void injectErrorScript(MyWebViewActivity activity, WebView webView) {
        try {
            String errorJs = AppUtils.concatItems(RemoteConfig.getInstance().getString("webview_error_javascript_json"));
            if (!TextUtils.isEmpty(errorJs)) {
                webView.evaluateJavascript(errorJs, null);
            }
        } catch (Exception ignored) {
        }
    }

    public static void updatePageInfo(MyWebViewActivity activity, WebView webView, String url) {
        String title = webView.getTitle();
        // Update page info
        activity.pageArgs.putString("title", title);
        activity.pageArgs.putString("b_url", url);
        // Cleared because the stored thumbnail may not match the newly loaded page.
        activity.pageArgs.putString("thumb_url", "");
        String domain = url;
        try {
            domain = new URL(url).getHost();
            domain = domain.startsWith("www.") ? domain.substring(4) : domain;
        } catch (Exception ignored) {
        }
        // Update actionbar
        if (activity.actionBar != null) {
            // A null or empty title becomes "" so no stale title stays in the bar.
            activity.actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
            activity.actionBar.setSubtitle(domain);
        }
    }

    /**
     * Posts a single DelayedInterstitialTask after the configured number of minutes; for example,
     * 3 gives TimeUnit.MINUTES.toMillis(3) = 180000 ms.
     */
    public void scheduleInterstitialLoad(Activity activity) {
        long delayMinutes = RemoteConfig.getInstance().getLong("interstitial_auto_load_delay_minutes");
        // A zero or negative config disables the timer: no task is posted (a delay of
        // Long.MAX_VALUE minutes would overflow the uptime and run the task at once).
        if (delayMinutes <= 0L) {
            return;
        }
        if (handler != null) {
            // Removing every pending message cancels an earlier timer, so repeated calls never
            // leave two tasks queued.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Bound to the looper of the calling thread, which is the main thread when called from
        // onCreate.
        handler = new Handler();
        handler.postDelayed(new DelayedInterstitialTask(this, 19, activity), TimeUnit.MINUTES.toMillis(delayMinutes));
    }

    /**
     * Destroys the slot-2 banner of each network and empties ad_container_1. Only the Facebook
     * reference is set to null, so later null checks still see the AdMob and IronSource objects.
     */
    public void destroySecondBanners() {
        if (admobBanner2 != null) {
            admobBanner2.destroy();
        }
        if (facebookBanner2 != null) {
            facebookBanner2.destroy();
            facebookBanner2 = null;
        }
        if (ironSourceBanner2 != null) {
            IronSource.destroyBanner(ironSourceBanner2);
        }
        // Remove ad views (to release other references)
        RelativeLayout layout1 = findViewById(R.id.ad_container_1);
        if (layout1 != null) {
            layout1.removeAllViews();
        }
    }

    /**
     * Same as destroySecondBanners for the third (fullscreen) slot, but any exception is swallowed
     * so teardown in onDestroy can continue.
     */
    public void destroyFullscreenBanners() {
        try {
            if (admobBanner3 != null) {
                admobBanner3.destroy();
            }
            if (facebookBanner3 != null) {
                facebookBanner3.destroy();
                facebookBanner3 = null;
            }
            if (ironSourceBanner3 != null) {
                IronSource.destroyBanner(ironSourceBanner3);
            }
            // Remove ad views (to release other references)
            RelativeLayout layout2 = findViewById(R.id.ad_container_2);
            if (layout2 != null) {
                layout2.removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same teardown for slot 1 and ad_container_3, but without an exception guard, so a failure
     * here stops onDestroy before the later steps.
     */
    public void destroyFirstBanners() {
        if (admobBanner1 != null) {
            admobBanner1.destroy();
        }
        if (facebookBanner1 != null) {
            facebookBanner1.destroy();
            facebookBanner1 = null;
        }
        if (ironSourceBanner1 != null) {
            IronSource.destroyBanner(ironSourceBanner1);
        }
        // Remove ad views (to release other references)
        RelativeLayout layout3 = findViewById(R.id.ad_container_3);
        if (layout3 != null) {
            layout3.removeAllViews();
        }
    }

    /**
     * Checks the interstitial of the configured network; for AdMob a non-null instance counts as
     * ready, and an unknown provider gives false.
     */
    public boolean isInterstitialReady() {
        String interstitialProvider = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
        switch (interstitialProvider) {
            case "admob":
                return admobInterstitial != null;
            case "facebook":
                return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
            case "ironSource":
                return IronSource.isInterstitialReady();
            default:
                return false;
        }
    }

    /**
     * With true, WebView.reload() refreshes the current page, as swipe and the menu do. With
     * false, the stored "b_url" is loaded, falling back to about:blank when the key is missing. A
     * null WebView makes this a no-op.
     */
    public void reloadPage(boolean ignoreCache) {
        if (this.webView != null) {
            if (ignoreCache) {
                this.webView.reload();
            } else {
                this.webView.loadUrl(this.pageArgs.getString("b_url", "about:blank"));
            }
        }
    }

    /**
     * Requests an interstitial from the configured network unless the user has a subscription, one
     * is already marked loaded, or the screen returns home. For AdMob, the result arrives in
     * InterstitialLoadCallback; Facebook and IronSource loading go through AdLoader.
     */
    public void loadInterstitial(Activity activity) {
        // Reads the app's default shared preferences file in private mode (0).
        if (!this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), 0).getBoolean("has_subscription", false)
                && !this.isInterstitialLoaded
                && !this.isGoHome) {
            String interstitialProvider = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
            switch (interstitialProvider) {
                case "admob":
                    String unitId = RemoteConfig.getInstance().getString("admob_interstitial_id_webview");
                    if (TextUtils.isEmpty(unitId)) {
                        unitId = AppUtils.getAdmobInterstitialId();
                    }
                    InterstitialAd.load(this, unitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, activity, 1));
                    break;
                case "facebook":
                    // The previous Facebook instance is destroyed first, so only one exists at a
                    // time.
                    if (this.facebookInterstitial != null) {
                        this.facebookInterstitial.destroy();
                        this.facebookInterstitial = null;
                    }
                    String facebookUnitId = RemoteConfig.getInstance().getString("facebook_interstitial_id_webview");
                    // Trimming makes a whitespace-only id fall back to the built-in id; the AdMob
                    // branch checks without trimming.
                    if (TextUtils.isEmpty(facebookUnitId.trim())) {
                        facebookUnitId = AppUtils.getFacebookInterstitialId();
                    }
                    this.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookUnitId);
                    AdLoader.loadFacebookInterstitial(this, this.facebookInterstitial);
                    break;
                case "ironSource":
                    AdLoader.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            this.isInterstitialLoaded = false;
        }
    }

    /**
     * Returns true only when a show was started, or for Facebook when show() reports success;
     * callers then skip their own finish. AdMob gets a fresh content callback each time before
     * showing.
     */
    public boolean showInterstitial(Activity activity) {
        String interstitial = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
        switch (interstitial) {
            case "admob":
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(new com.google.ads.mediation.InterstitialShowCallback(this, activity, 2));
                    admobInterstitial.show(activity);
                    return true;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    // Used as the IronSource placement name; when both the config and fallback ids
                    // are empty, the default placement is shown.
                    String unitId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_webview");
                    if (TextUtils.isEmpty(unitId.trim())) {
                        unitId = AppUtils.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(unitId)) {
                        IronSource.showInterstitial(unitId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public Class<?> getActivityClass() {
        return MyWebViewActivity.class;
    }

    @Override
    public void onRefresh() {
        reloadPage(true);
    }

    /**
     * Handles back in priority order: leave fullscreen web video, go home, step back in web
     * history, and otherwise leave, possibly behind an interstitial.
     */
    @Override
    public void onBackPressed() {
        if (chromeClient != null && chromeClient.inCustomView) {
            chromeClient.onHideCustomView();
        } else if (this.isGoHome) {
            openHome(this);
        } else if (this.webView != null && this.webView.canGoBack()) {
            if (this.appBarLayout != null) {
                // Expanding the bar and scrolling to the top makes the previous page start at its
                // top with the toolbar visible.
                this.appBarLayout.setExpanded(true, true);
            }
            if (this.scrollView != null) {
                this.scrollView.scrollTo(0, 0);
            }
            this.webView.goBack();
        } else {
            this.isBackPressed = true;
            // Finishes at once when the option is off or no ad could be shown; when an ad is
            // shown, the activity is not finished here.
            if (!RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed") || !showInterstitial(this)) {
                super.onBackPressed();
                AppUtils.applyFadeTransition(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the inflated views use it.
        AppUtils.setAppTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Only tablet layouts follow the sensor in every orientation; other devices keep the
        // manifest setting.
        if (AppUtils.isTabletLayout(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setToolbar(toolbar);
        }
        this.actionBar = getActionBarWrapper();
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.show();
        }
        // The first launch reads the intent extras, and recreation reads what onSaveInstanceState
        // stored under the same keys.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                this.pageArgs = intent.getBundleExtra("i_bundle");
                this.isGoHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            this.pageArgs = savedInstanceState.getBundle("key_bundle");
            this.isGoHome = savedInstanceState.getBoolean("is_go_home", false);
        }
        if (this.pageArgs != null) {
            this.isInterstitialLoaded = this.pageArgs.getBoolean("is_interstitial_loaded", false);
        }
        View customView = findViewById(R.id.custom_view_container);
        ViewGroup customViewContainer = findViewById(R.id.m_container);
        this.swipeRefresh = findViewById(R.id.swipe_view);
        this.scrollView = findViewById(R.id.nested_scroll);
        this.webView = findViewById(R.id.webview);
        this.progressBar = findViewById(R.id.progress_bar);
        this.swipeRefresh.setColorSchemeResources(AppUtils.getThemeColor(this, true));
        this.swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColor(this, false));
        this.swipeRefresh.setOnRefreshListener(this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only, as the call takes the view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        this.webView.setHapticFeedbackEnabled(false);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // Gets the custom view containers used for fullscreen web video; onBackPressed checks its
        // inCustomView flag.
        this.chromeClient = new WebViewChromeClient(this, customView, customViewContainer);
        this.chromeClient.chromeCallback = new ChromeCallback(8, this);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(new EntryWebViewClient(this));
        // Initial load of the stored "b_url".
        reloadPage(false);
        boolean useIronSourceDelay = isIronSourceBannerEnabled();
        long bannerDelayMs = AppUtils.getBannerShowDelayMillis();
        // The banner task waits AppUtils.getBannerShowDelayMillis() milliseconds only when an
        // IronSource slot is configured; otherwise a delay of 0 runs it on the next loop pass.
        new Handler().postDelayed(new WebViewBannerTask(this, 2), useIronSourceDelay ? TimeUnit.MILLISECONDS.toMillis(bannerDelayMs) : 0L);
        // Requests an interstitial now, then schedules the timed request.
        loadInterstitial(this);
        scheduleInterstitialLoad(this);
    }

    /**
     * Adds "open in new tab", "copy link" and "share" items for a long-pressed link or image. Each
     * item gets a WebViewMenuItemListener with the trimmed URL and mode 0, 1 or 2. A missing or
     * blank target, another hit type, or any exception leaves the menu without these items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        try {
            if (view.getId() == R.id.webview) {
                if (this.webView == null) {
                    return;
                }
                WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
                // getExtra is null for hits that carry no URL or image source.
                if (hitTestResult.getExtra() == null) {
                    return;
                }
                String url = hitTestResult.getExtra().trim();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Only link and image hits get the menu.
                if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return;
                }
                contextMenu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.open_new_tab))
                        .setOnMenuItemClickListener(new WebViewMenuItemListener(this, url, 0));
                contextMenu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.copy_link))
                        .setOnMenuItemClickListener(new WebViewMenuItemListener(this, url, 1));
                contextMenu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.share))
                        .setOnMenuItemClickListener(new WebViewMenuItemListener(this, url, 2));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases preferences, banners, the Facebook interstitial and the timer before
     * super.onDestroy, then tears down the WebView. Loading about:blank and pausing stop page
     * scripts and media before destroy(), and any exception there is ignored.
     */
    @Override
    public void onDestroy() {
        AppUtils.unregisterPrefsListener(this, this.resumeListener);
        destroyFirstBanners();
        destroySecondBanners();
        destroyFullscreenBanners();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        // Destroy webview
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Toolbar home behaves like the final back step but skips web history: it tries an
     * interstitial and finishes only when none was shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            isBackPressed = true;
            if (showInterstitial(this)) {
                return true;
            }
            finish();
            return true;
        } else if (menuItem.getItemId() == R.id.webview_share) {
            // The page URL fills both link arguments, and "post_id" defaults to null for pages
            // without one.
            Bundle shareArgs = AppUtils.createShareBundle(
                    pageArgs.getString("post_id", null),
                    pageArgs.getString("title"),
                    pageArgs.getString("b_url"),
                    pageArgs.getString("thumb_url"),
                    pageArgs.getString("b_url"),
                    getString(R.string.deep_link_app_scheme));
            shareArgs.putBoolean("show_report_button", false);
            ShareDialogFragment shareFragment = ShareDialogFragment.newInstance(shareArgs);
            shareFragment.show(getSupportFragmentManager(),
                    shareFragment.getTag());
            return true;
        } else if (menuItem.getItemId() == R.id.reload_webview) {
            reloadPage(true);
            return true;
        } else if (menuItem.getItemId() == R.id.browser) {
            // Opens the stored URL in a custom tab instead of the WebView.
            AppUtils.openCustomTab(this, this.pageArgs.getString("b_url", "about:blank"));
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Pauses the AdMob banners, IronSource and the WebView so they do no work while hidden;
     * onResume undoes each step.
     */
    @Override
    public void onPause() {
        if (admobBanner1 != null) {
            admobBanner1.pause();
        }
        if (admobBanner2 != null) {
            admobBanner2.pause();
        }
        if (admobBanner3 != null) {
            admobBanner3.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem share = menu.findItem(R.id.webview_share);
        if (share != null) {
            AppUtils.tintMenuIcon(this, share);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Context menu registration and the download listener are set on every resume and removed in
     * onStop, so they are active only while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.registerPrefsListener(this, this.resumeListener);
        if (admobBanner1 != null) {
            admobBanner1.resume();
        }
        if (admobBanner2 != null) {
            admobBanner2.resume();
        }
        if (admobBanner3 != null) {
            admobBanner3.resume();
        }
        IronSource.onResume(this);
        if (this.webView != null) {
            this.webView.onResume();
            registerForContextMenu(this.webView);
            this.webView.setDownloadListener(this.downloadListener);
        }
    }

    /**
     * pageArgs carries the latest title and URL written by updatePageInfo, so a recreated activity
     * reloads the page last shown.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBundle("key_bundle", this.pageArgs);
        bundle.putBoolean("is_go_home", this.isGoHome);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.webView != null) {
            unregisterForContextMenu(this.webView);
            this.webView.setDownloadListener(null);
        }
    }

}
