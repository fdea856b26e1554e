/*
 * Plays a YouTube video or a channel live stream full screen inside a WebView built in code.
 * onCreate turns the b_url argument into a youtube-nocookie embed address. It wraps that address
 * in an HTML page that loads the IFrame Player API and forwards player state and errors to the
 * MyJsInterface bridge, then loads the page with a youtube.com base URL. A FullscreenChromeClient
 * handles the video's full-screen custom view, and a back press closes that view first. Back press
 * may show an interstitial from the remote-config network instead of closing, and onDestroy takes
 * the WebView apart after super.onDestroy.
 */
package feed.reader.app.ui.activities.youtube;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.jsoup.parser.Parser;
import com.google.ads.mediation.InterstitialShowCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import feed.reader.app.R;

import java.io.ByteArrayInputStream;

import callbacks.ChromeCallback;

import app.listeners.BaseActivity;
import app.listeners.EntryWebViewClient;
import app.listeners.FragmentTask;

import logger.Logger;

import logtree.LogTree;

import web.LongClickBlocker;
import web.FullscreenChromeClient;
import web.JsBridge;

import config.RemoteConfig;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import utils.NotificationHelper;
import utils.AppUtils;

public class YoutubePlayerFsActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public WebView webView;
    public FullscreenChromeClient chromeClient;
    public FrameLayout customViewContainer, webContainer;
    public int playerState, playerError, loadAttempts;
    public boolean finishOnRestart;
    public Bundle args;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * hintShown starts true and configureWebView sets it false, so the offline toast shows at most
     * once per activity.
     */
    public boolean interstitialLoaded, hintShown = true, backPressed = false,
            firstLoad = true, playerReady = false;
    public boolean interstitialFailed;
    public final FragmentTask fragmentTask = new FragmentTask(5, this);

    @Override
    public final Class getActivityClass() {
        return YoutubePlayerFsActivity.class;
    }

    /**
     * Paints the given WebView black and blocks long presses. If the device is offline and the
     * hint has not been shown yet, it shows the offline toast once.
     */
    public static void configureWebView(final YoutubePlayerFsActivity act, WebView wv) {
        wv.setBackgroundColor(Color.BLACK);
        wv.setOnLongClickListener(new LongClickBlocker(0));
        if (act.hintShown && !AppUtils.isOnline(act)) {
            act.hintShown = false;
            Toast.makeText(act, act.getString(R.string.error_cant_load_promo_ad), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an empty text/plain response, which blocks the load, when AppUtils.containsAnyWord
     * matches the request URL against the webview_disallow_urls_json config string. Otherwise it
     * returns null and WebView loads normally. Any exception inside also ends in null, so a failed
     * check never blocks.
     */
    public static WebResourceResponse shouldBlockRequest(YoutubePlayerFsActivity act, WebResourceRequest request) {
        try {
            // Empty body for the blocking response.
            ByteArrayInputStream is = new ByteArrayInputStream("".getBytes());
            String reqUrl = request.getUrl().toString();
            String urls = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(urls) && AppUtils.containsAnyWord(reqUrl, urls)) {
                return new WebResourceResponse("text/plain", "UTF-8", is);
            }
        } catch (Exception interception) {
            // Ignore
        }
        return null;
    }

    /**
     * Shows the interstitial of the network named in remote config and returns true when one was
     * started. It returns false when that network has nothing ready or the config names none, so
     * the caller carries on. For Facebook, the result of show() is returned as is.
     */
    public final boolean showInterstitial(Activity act) {
        String interstitial = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player");
        switch (interstitial) {
            case "admob":
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(new InterstitialShowCallback(this, act, 3));
                    admobInterstitial.show(act);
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
                    String ironSourceInterstitialId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_youtube");
                    // A blank config id falls back to the app default; if that is empty as well,
                    // the SDK's default placement is shown.
                    if (TextUtils.isEmpty(ironSourceInterstitialId.trim())) {
                        ironSourceInterstitialId = AppUtils.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(ironSourceInterstitialId)) {
                        IronSource.showInterstitial(ironSourceInterstitialId);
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_fullscreen);
        args = getIntent().getBundleExtra("i_bundle");
        // Tells this screen whether the launching screen already loaded an interstitial.
        interstitialLoaded = args.getBoolean("is_interstitial_loaded", false);

        // Setup views
        View progressView = findViewById(R.id.progressView);
        ViewGroup coordinatorContent = findViewById(R.id.coordinator_content);
        customViewContainer = findViewById(R.id.customViewContainer);
        webContainer = findViewById(R.id.webContainer);

        // Built with the application context and added in code so that onDestroy can detach and
        // destroy it.
        webView = new WebView(getApplicationContext());
        webContainer.removeAllViews();
        webContainer.addView(webView);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies apply to content from other sites that the page embeds, such as the
        // player iframe.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings wSettings = webView.getSettings();
        wSettings.setJavaScriptEnabled(true);
        wSettings.setDomStorageEnabled(true);
        wSettings.setBuiltInZoomControls(false);
        wSettings.setDisplayZoomControls(false);
        wSettings.setLoadsImagesAutomatically(true);
        // Lets the player start without a tap, as autoplay=1 and playVideo in onPlayerReady
        // expect.
        wSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(Color.BLACK);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new LongClickBlocker(0));
        WebView.setWebContentsDebuggingEnabled(false);
        chromeClient = new FullscreenChromeClient(0, progressView, coordinatorContent);
        chromeClient.chromeCallback = new ChromeCallback(15, this);
        webView.setWebChromeClient(chromeClient);
        // The name must match window.MyJsInterface, which notifyUI in the page script calls.
        webView.addJavascriptInterface(new JsBridge(this), "MyJsInterface");
        webView.setWebViewClient(new EntryWebViewClient(this));
        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.VISIBLE);
        }
        String url = args.getString("b_url");
        String videoId = AppUtils.extractYoutubeId(url);
        String channelId;
        // If parsing throws, for example on a null url, channelId takes url itself, which is then
        // null.
        try {
            channelId = Uri.parse(url).getQueryParameter("channel");
        } catch (Exception e) {
            channelId = url;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("www.youtube-nocookie.com")
                .appendPath("embed");
        if (!TextUtils.isEmpty(videoId) && !videoId.equalsIgnoreCase("live_stream") && videoId.length() == 11) {
            builder.appendPath(videoId);
            builder.appendQueryParameter("enablejsapi", "1")
                    .appendQueryParameter("modestbranding", "1")
                    .appendQueryParameter("autoplay", "1")
                    .appendQueryParameter("rel", "0");
            url = builder.build().toString();
        } else if (!TextUtils.isEmpty(channelId) && channelId.startsWith("UC")) {
            builder.appendPath("live_stream");
            builder.appendQueryParameter("channel", channelId);
            builder.appendQueryParameter("enablejsapi", "1")
                        .appendQueryParameter("modestbranding", "1")
                        .appendQueryParameter("autoplay", "1")
                        .appendQueryParameter("rel", "0");
            url = builder.build().toString();
        }
        // Tag the next log line on every planted tree, then log the embed url
        for (LogTree tree : Logger.trees) {
            tree.tag.set("YoutubePlayerFsActivity");
        }
        LogTree.log(url);
        // enablejsapi=1 in the src lets YT.Player attach to the iframe with id player. State
        // changes reach notifyUI as event.data, and errors as state -100 together with the error
        // code.
        final String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\"><script src=\"https://www.youtube.com/iframe_api\"></script><script>var player;function onYouTubeIframeAPIReady() {    player = new YT.Player('player', {        events: {            'onReady': onPlayerReady,            'onStateChange': onPlayerStateChange,            'onError': onPlayerError        }    });}function onPlayerReady(event) {    event.target.playVideo();}function onPlayerStateChange(event) {    notifyUI(event.data);}function onPlayerError(event) {    notifyUI(-100, event.data);}function notifyUI(state, errorMessage) {    if (window.MyJsInterface && window.MyJsInterface.notifyUI) {        window.MyJsInterface.notifyUI(state, errorMessage);    }}</script></head><body><div class=\"bodywrap_x\"><div class=\"content_x\"><div class=\"videoBox widescreen vimeo\"><iframe id=\"player\" src=\"" +
                TextUtils.htmlEncode(url) +
                "\" frameborder=\"0\" allowfullscreen></iframe></div></div></div></body></html>";
        // Parses the page with jsoup so the iframe's parent div can be given a black background,
        // then serializes it back into url.
        final Document doc = Parser.htmlParser().parseInput(html, "");
        final Element iframe = doc.body().selectFirst("iframe");
        if (iframe != null && iframe.hasParent()) {
            Element elm = iframe.parent();
            if (elm.tagName().equals("div")) {
                elm.attr("style", "background-color: #000;");
            }
        }
        url = doc.html();
        if (webView != null) {
            webView.loadDataWithBaseURL("https://www.youtube.com/", url, "text/html", "UTF-8", null);
        }
    }

    @Override
    public final void onBackPressed() {
        // While the video is in its full-screen custom view, back only leaves that view and
        // consumes the press.
        if (chromeClient != null && chromeClient.inCustomView) {
            chromeClient.onHideCustomView();
            return;
        }
        // Set before the ad decision, so it is true even when an interstitial shows and the
        // activity stays open.
        backPressed = true;
        if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
            if (showInterstitial(this)) {
                return;
            }
        }
        super.onBackPressed();
        AppUtils.applyFadeTransition(this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Goes through onBackPressed, so coming back may show the interstitial instead of closing
        // right away.
        if (finishOnRestart) {
            onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume; unregistered only in onDestroy.
        AppUtils.registerPrefsListener(this, fragmentTask);
        try {
            // Clears every notification from the helper's sender; any failure is ignored.
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.getSender().cancelAll();
        } catch (Exception ig) { }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onDestroy() {
        AppUtils.unregisterPrefsListener(this, fragmentTask);
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        // The WebView is taken apart after super.onDestroy. It is detached from its container
        // first, then the blank page replaces the player page, and destroy comes last. Nulling the
        // field makes the null checks in onPause and onResume skip it. Exceptions are ignored so
        // teardown never throws.
        super.onDestroy();
        try {
            if (webContainer != null && webView != null) {
                webContainer.removeAllViews();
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
        } catch (Exception e) {
            // Ignore
        }
    }
}
