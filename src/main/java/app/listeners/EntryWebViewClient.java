/*
 * A single WebViewClient serves four hosts: the constructor used fixes mode and keeps the host in
 * a weak reference. Every callback switches on mode, casts the reference back, and acts only while
 * the host is alive; otherwise it falls back to the default WebViewClient behaviour. Mode 0 passes
 * page info, error pages, request blocking and interstitials to activity helpers, and hands deep,
 * social and mail links to other apps. Mode 2 launches the app's YouTube player for video traffic,
 * blocks requests that match a remote-config word list, and diverts every clicked link away from
 * the WebView. Mode 3 repeatedly feeds page HTML to HtmlSourceCallback.
 */
package app.listeners;

import feed.reader.app.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import feed.reader.app.model.MyItems;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.ui.activities.DeepLinkActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import app.database.statements.DefaultTask;
import app.search.EntryDetailFragment;
import app.ui.feed.HtmlSourceCallback;
import app.ui.feed.YoutubeSearchFragment;
import app.util.async.ValidationUtils;
import utils.AppUtils;
import config.RemoteConfig;
import article.ArticleHtmlBuilder;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class EntryWebViewClient extends WebViewClient {
    // 0: MyWebViewActivity, 1: YoutubePlayerFsActivity, 2: EntryDetailFragment, 3: YoutubeSearchFragment
    public final int mode;

    /**
     * Weak so that the client, which the WebView keeps, does not keep the host alive. get() can
     * return null once the host is collected, and every callback checks for that before casting to
     * the type that mode implies.
     */
    public final WeakReference activityRef;

    /**
     * Each constructor pairs its host type with the mode value that the casts in the callbacks
     * expect, so the two must change together.
     */
    public EntryWebViewClient(EntryDetailFragment entryFragment) {
        super();
        mode = 2;

        this.activityRef = new WeakReference<>(entryFragment);
    }

    public EntryWebViewClient(MyWebViewActivity myWebviewActivity) {
        super();
        mode = 0;

        this.activityRef = new WeakReference<>(myWebviewActivity);
    }

    public EntryWebViewClient(YoutubeSearchFragment youtubeSearchFragment) {
        super();
        mode = 3;

        this.activityRef = new WeakReference<>(youtubeSearchFragment);
    }

    public EntryWebViewClient(YoutubePlayerFsActivity youtubePlayerFsActivity) {
        super();
        mode = 1;

        this.activityRef = new WeakReference<>(youtubePlayerFsActivity);
    }


    /**
     * Only mode 0 reacts: on each history change, including in-page and reload ones, the
     * activity's page info is refreshed from this WebView and URL before the default runs.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    MyWebViewActivity.updatePageInfo(myWebViewActivity, view, url);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
            default:
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
        }
    }


    /**
     * Called for every resource a page requests (scripts, images, media), not only the main
     * document, so each branch here can run many times per page.
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    int i = MyWebViewActivity.DEFAULT_REQUEST_CODE;
                }
                super.onLoadResource(view, url);
                break;
            case 1:
                YoutubePlayerFsActivity youtubePlayerFsActivity = (YoutubePlayerFsActivity) activityRef.get();
                if (youtubePlayerFsActivity != null && !youtubePlayerFsActivity.isDestroyed() && !youtubePlayerFsActivity.isFinishing()) {
                    int i = YoutubePlayerFsActivity.DEFAULT_FLAG;
                    // A resource URL containing googlevideo or videoplayback is taken as the video
                    // stream starting, and the custom view container is hidden; an image or script
                    // URL leaves it unchanged.
                    if (url.contains("googlevideo") || url.contains("videoplayback")) {
                        if (youtubePlayerFsActivity.customViewContainer != null) {
                            youtubePlayerFsActivity.customViewContainer.setVisibility(View.GONE);
                        }
                    }
                }
                super.onLoadResource(view, url);
                break;

            // Reader mode watches resource loads for YouTube video-info requests made by an
            // embedded player and turns them into a launch of the app's own player.
            case 2:
                EntryDetailFragment entryFragment = (EntryDetailFragment) activityRef.get();
                if (entryFragment != null && entryFragment.isAdded() && !entryFragment.isRemoving()) {
                    String finalUrl = url;
                    boolean isInterstitialLoaded = false;
                    boolean openPlayer = false;
                    try {
                        if (url.contains("youtube.com")) {
                            // Read before any parsing so the player bundle can report whether an
                            // interstitial is ready; it is only asked for youtube.com resources.
                            isInterstitialLoaded = entryFragment.isInterstitialLoaded(entryFragment.requireActivity());
                            String decodedUrl = Uri.decode(url);
                            // Video info requests carry the video id as a query parameter
                            if (decodedUrl.contains("youtube.com/get_video_info")) {
                                int beforeIdx = decodedUrl.indexOf("video_id=") + "video_id=".length();
                                int afterIdx = decodedUrl.indexOf("&", beforeIdx);
                                if (afterIdx < 0) {
                                    afterIdx = decodedUrl.length();
                                }
                                String videoID = decodedUrl.substring(beforeIdx, afterIdx);
                                finalUrl = "https://youtu.be/" + videoID;
                                openPlayer = true;
                            }
                        }
                    } catch (Exception ignored) {
                        // Any exception while checking or parsing opens the raw resource URL
                        // through the fragment. openPlayer is set last in the try, so after this
                        // fallback the player branch below is skipped.
                        entryFragment.onBeforeOpenLink();
                        entryFragment.openLink(url);
                    }
                    // onBeforeOpenLink runs before either launch path. If starting the player
                    // throws, the short youtu.be URL is opened through openLink instead.
                    if (openPlayer) {
                        try {
                            entryFragment.onBeforeOpenLink();
                            Bundle bun = new Bundle();
                            bun.putString("b_url", finalUrl);
                            bun.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                            AppUtils.openYoutubePlayer(entryFragment.requireActivity(), bun);
                        } catch (Exception ignored) {
                            entryFragment.onBeforeOpenLink();
                            entryFragment.openLink(finalUrl);
                        }
                    }
                }
                super.onLoadResource(view, url);
                break;
            default:
                // Mode 3, and any other unmatched value, casts to YoutubeSearchFragment here.
                YoutubeSearchFragment myWebViewFragment = (YoutubeSearchFragment) activityRef.get();
                if (myWebViewFragment != null && myWebViewFragment.isAdded() && !myWebViewFragment.isRemoving()) {
                    // For each non-empty http or https resource, the whole document's outer HTML
                    // is fetched by script and delivered asynchronously to a new
                    // HtmlSourceCallback, so the callback can fire many times per page.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();", new HtmlSourceCallback(myWebViewFragment));
                    }
                }
                super.onLoadResource(view, url);
                break;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0:
                // In mode 0 the default runs before the page info update; the other modes call it
                // after their own work.
                super.onPageFinished(webView, url);
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    MyWebViewActivity.updatePageInfo(myWebViewActivity, webView, url);
                }
                break;
            case 1:
                YoutubePlayerFsActivity youtubePlayerFsActivity = (YoutubePlayerFsActivity) activityRef.get();
                if (youtubePlayerFsActivity != null && !youtubePlayerFsActivity.isDestroyed() && !youtubePlayerFsActivity.isFinishing()) {
                    // Hiding the container again when the page finishes covers pages where no
                    // stream resource was seen in onLoadResource.
                    int i = YoutubePlayerFsActivity.DEFAULT_FLAG;
                    if (youtubePlayerFsActivity.customViewContainer != null) {
                        youtubePlayerFsActivity.customViewContainer.setVisibility(View.GONE);
                    }
                }
                super.onPageFinished(webView, url);
                break;

            case 3:
                YoutubeSearchFragment myWebViewFragment = (YoutubeSearchFragment) activityRef.get();
                if (myWebViewFragment != null && myWebViewFragment.isAdded() && !myWebViewFragment.isRemoving()) {
                    // The searching flag is cleared for every finished page while the fragment is
                    // attached, before any URL checks.
                    AppUtils.setYoutubeSearching(myWebViewFragment.requireContext(), false);
                    // An http or https page gets its HTML extracted once more. Any other non-empty
                    // URL clears the back history instead, and an empty or null URL does neither.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http")) {
                            webView.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();", new HtmlSourceCallback(myWebViewFragment));
                        } else {
                            webView.clearHistory();
                        }
                    }
                    // With true, pageDown scrolls the page to its bottom rather than by one page;
                    // this happens for every finished page in this mode.
                    webView.pageDown(true);
                }
                super.onPageFinished(webView, url);
                break;
            default:
                super.onPageFinished(webView, url);
                break;
        }
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    int i = MyWebViewActivity.DEFAULT_REQUEST_CODE;
                    // An interstitial is offered at every page start, including redirects and each
                    // link the WebView loads.
                    myWebViewActivity.showInterstitial(myWebViewActivity);
                }
                super.onPageStarted(webView, url, favicon);
                break;
            case 3:
                YoutubeSearchFragment myWebViewFragment = (YoutubeSearchFragment) activityRef.get();
                if (myWebViewFragment != null && myWebViewFragment.isAdded() && !myWebViewFragment.isRemoving()) {
                }
                super.onPageStarted(webView, url, favicon);
                break;
            default:
                super.onPageStarted(webView, url, favicon);
                break;
        }
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                // Only main-frame failures replace the page with the error script; failed images
                // or scripts leave the page as it is.
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing() && request.isForMainFrame()) {
                    MyWebViewActivity.injectErrorScript(myWebViewActivity, view);
                }
                super.onReceivedError(view, request, error);
                break;
            case 1:
                YoutubePlayerFsActivity youtubePlayerFsActivity = (YoutubePlayerFsActivity) activityRef.get();
                if (youtubePlayerFsActivity != null && !youtubePlayerFsActivity.isDestroyed() && !youtubePlayerFsActivity.isFinishing()) {
                    // In the player host, any error, including a sub-resource one, triggers a
                    // reconfiguration of the WebView.
                    YoutubePlayerFsActivity.configureWebView(youtubePlayerFsActivity, view);
                }
                super.onReceivedError(view, request, error);
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    /**
     * WebView calls this for every request and off the UI thread. Returning null lets the request
     * load normally, while a returned response replaces the network result.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    // Modes 0 and 1 delegate entirely to static helpers, whose result, a response
                    // or null, decides the request.
                    return MyWebViewActivity.blockedUrlResponse(myWebViewActivity, request);
                }
                return super.shouldInterceptRequest(view, request);
            case 1:
                YoutubePlayerFsActivity youtubePlayerFsActivity = (YoutubePlayerFsActivity) activityRef.get();
                if (youtubePlayerFsActivity != null && !youtubePlayerFsActivity.isDestroyed() && !youtubePlayerFsActivity.isFinishing()) {
                    return YoutubePlayerFsActivity.shouldBlockRequest(youtubePlayerFsActivity, request);
                }
                return super.shouldInterceptRequest(view, request);
            case 2:
                EntryDetailFragment entryFragment = (EntryDetailFragment) activityRef.get();
                if (entryFragment != null && entryFragment.isAdded() && !entryFragment.isRemoving()) {
                    // Modes 2 and 3 share this logic. A URL matching any word of
                    // webview_disallow_urls_json gets an empty text/plain body and is effectively
                    // blocked. An empty config, no match, or any exception returns null, and the
                    // request proceeds.
                    WebResourceResponse emptyResponse = null;
                    try {
                        ByteArrayInputStream emptyInputStream = new ByteArrayInputStream("".getBytes());
                        String url = request.getUrl().toString();
                        String allowedUrlsJson = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
                        if (!TextUtils.isEmpty(allowedUrlsJson) && AppUtils.containsAnyWord(url, allowedUrlsJson)) {
                            return new WebResourceResponse("text/plain", "UTF-8", emptyInputStream);
                        }
                    } catch (Exception ignored) {
                    }
                    return emptyResponse;
                }
                return super.shouldInterceptRequest(view, request);
            default:
                YoutubeSearchFragment myWebViewFragment = (YoutubeSearchFragment) activityRef.get();
                if (myWebViewFragment != null && myWebViewFragment.isAdded() && !myWebViewFragment.isRemoving()) {
                    WebResourceResponse emptyResponse = null;
                    try {
                        ByteArrayInputStream emptyInputStream = new ByteArrayInputStream("".getBytes());
                        String url = request.getUrl().toString();
                        String allowedUrlsJson = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
                        if (!TextUtils.isEmpty(allowedUrlsJson) && AppUtils.containsAnyWord(url, allowedUrlsJson)) {
                            return new WebResourceResponse("text/plain", "UTF-8", emptyInputStream);
                        }
                    } catch (Exception ignored) {
                    }
                    return emptyResponse;
                }
                return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Returning true means the app handled the link and the WebView will not load it; false lets
     * the WebView load it in place.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 0:
                MyWebViewActivity myWebViewActivity = (MyWebViewActivity) activityRef.get();
                if (myWebViewActivity != null && !myWebViewActivity.isDestroyed() && !myWebViewActivity.isFinishing()) {
                    // Mode 0 tries, in order: intent and dynamic-link domains, the app's own
                    // deep-link scheme, social or mail apps, and finally loading in the WebView.
                    String url = request.getUrl().toString();
                    int i = MyWebViewActivity.DEFAULT_REQUEST_CODE;
                    String hostname = "";
                    try {
                        URL obj = new URL(url);
                        hostname = obj.getHost();
                    } catch (Exception ignored) {
                    }
                    try {
                        String allowedUrlsJson = RemoteConfig.getInstance().getString("app_dynamic_links_domain_json");
                        // An intent: link, or a host matching a word in
                        // app_dynamic_links_domain_json, is parsed as an intent URI. The static
                        // deepLinkOpened flag is set before the parsed intent is started.
                        if (url.startsWith("intent:") || AppUtils.containsAnyWord(hostname, allowedUrlsJson)) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent i2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // BROWSABLE limits the target to activities that accept browser links,
                            // and clearing the component and selector drops any explicit target
                            // named in the URI.
                            i2.addCategory(Intent.CATEGORY_BROWSABLE);
                            i2.setComponent(null);
                            i2.setSelector(null);
                            i2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            myWebViewActivity.startActivity(i2);
                            return true;
                        } else if (url.startsWith(myWebViewActivity.getString(R.string.deep_link_app_scheme))) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            intent.setPackage("com.newsapp.zambia");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            myWebViewActivity.startActivity(intent);
                            return true;
                        }
                    } catch (Exception ignored) {
                        // An intent link that no app takes is not loaded: the WebView can't show its scheme.
                        if (url.startsWith("intent:")) {
                            return true;
                        }
                    }
                    if (hostname.contains("instagram.com") || hostname.contains("twitter.com") || url.startsWith("whatsapp://") || url.startsWith("mailto:")) {
                        Intent browserIntent = null;
                        try {
                            // VIEW is aimed at the main package, and switches to the alternate
                            // package when canHandleIntent reports that nothing resolves it.
                            // mailto uses SENDTO with no package set.
                            if (hostname.contains("instagram.com")) {
                                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                browserIntent.setPackage("com.instagram.android");
                                if (!AppUtils.canHandleIntent(myWebViewActivity, browserIntent)) {
                                    browserIntent.setPackage("com.instagram.lite");
                                }
                            } else if (hostname.contains("twitter.com")) {
                                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                browserIntent.setPackage("com.twitter.android");
                                if (!AppUtils.canHandleIntent(myWebViewActivity, browserIntent)) {
                                    browserIntent.setPackage("com.twitter.android.lite");
                                }
                            } else if (url.startsWith("whatsapp://")) {
                                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                browserIntent.setPackage("com.whatsapp");
                                if (!AppUtils.canHandleIntent(myWebViewActivity, browserIntent)) {
                                    browserIntent.setPackage("com.whatsapp.w4b");
                                }
                            } else if (url.startsWith("mailto:")) {
                                browserIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            }
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            myWebViewActivity.startActivity(browserIntent);
                            return true;
                        } catch (Exception ignored) {
                        }
                    }
                    // Before the WebView loads a link in place, the app bar is expanded and the
                    // scroll view reset to the top so the new page starts visible.
                    if (myWebViewActivity.appBarLayout != null) {
                        myWebViewActivity.appBarLayout.setExpanded(true, true);
                    }
                    if (myWebViewActivity.scrollView != null) {
                        myWebViewActivity.scrollView.scrollTo(0, 0);
                    }
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            case 1:
                YoutubePlayerFsActivity youtubePlayerFsActivity = (YoutubePlayerFsActivity) activityRef.get();
                if (youtubePlayerFsActivity != null && !youtubePlayerFsActivity.isDestroyed() && !youtubePlayerFsActivity.isFinishing()) {
                    String url = request.getUrl().toString();
                    int i = YoutubePlayerFsActivity.DEFAULT_FLAG;
                    // While the player host is alive, every navigation is refused and the WebView
                    // stays on its current page.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            case 2:
                EntryDetailFragment entryFragment = (EntryDetailFragment) activityRef.get();
                if (entryFragment != null && entryFragment.isAdded() && !entryFragment.isRemoving()) {
                    String url = request.getUrl().toString();
                    String hostname = "";
                    try {
                        URL obj = new URL(url);
                        hostname = obj.getHost();
                    } catch (Exception ignored) {
                    }
                    // Never reassigned, so every path with a live fragment returns true: the
                    // WebView itself never loads a clicked link in this mode, and the fragment or
                    // another app opens it.
                    boolean override = true;
                    try {
                        String allowedUrlsJson = RemoteConfig.getInstance().getString("app_dynamic_links_domain_json");
                        if (url.startsWith("intent:") || AppUtils.containsAnyWord(hostname, allowedUrlsJson)) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent i2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            i2.addCategory(Intent.CATEGORY_BROWSABLE);
                            i2.setComponent(null);
                            i2.setSelector(null);
                            i2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            entryFragment.startActivity(i2);
                            return override;
                        } else if (url.startsWith(entryFragment.getString(R.string.deep_link_app_scheme))) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            intent.setPackage("com.newsapp.zambia");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            entryFragment.startActivity(intent);
                            return override;
                        }
                    } catch (Exception ignored) {
                        if (url.startsWith("intent:")) {
                            return override;
                        }
                    }
                    // Covers YouTube hosts and the vnd.youtube: scheme, whose links have no
                    // parsable host and so are matched by prefix.
                    if (hostname.contains("youtube.com") || hostname.contains("youtu.be") ||
                            hostname.contains("youtube-nocookie.com") || url.startsWith("vnd.youtube:")) {// If the url is redirected as Youtube
                        String videoId = ArticleHtmlBuilder.extractVideoId(url);
                        if (url.startsWith("vnd.youtube:")) {
                            videoId = url.replace("vnd.youtube:", "");
                            url = ValidationUtils.concat("https://youtu.be/", videoId);
                        }
                        // Only an id exactly 11 characters long after trimming opens the player; a
                        // missing or other-length id is treated as an ordinary link.
                        if (TextUtils.isEmpty(videoId) || videoId.trim().length() != 11) {
                            entryFragment.openLink(url);
                        } else {
                            boolean isInterstitialLoaded = entryFragment.isInterstitialLoaded(entryFragment.requireActivity());
                            Bundle bun = new Bundle();
                            bun.putString("b_url", url);
                            bun.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                            AppUtils.openYoutubePlayer(entryFragment.requireActivity(), bun);
                        }
                    } else if (hostname.contains("instagram.com") || hostname.contains("twitter.com") || url.startsWith("whatsapp://") || url.startsWith("mailto:")) {
                        // Social and mail links open in outside apps only when the remote flag
                        // is_open_in_external_app is true; otherwise, or on any failure, openLink
                        // handles them.
                        try {
                            if (RemoteConfig.getInstance().getBoolean("is_open_in_external_app")) {
                                Intent browserIntent = null;
                                if (hostname.contains("instagram.com")) {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    browserIntent.setPackage("com.instagram.android");
                                    if (!AppUtils.canHandleIntent(entryFragment.requireActivity(), browserIntent)) {
                                        browserIntent.setPackage("com.instagram.lite");
                                    }
                                } else if (hostname.contains("twitter.com")) {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    browserIntent.setPackage("com.twitter.android");
                                    if (!AppUtils.canHandleIntent(entryFragment.requireActivity(), browserIntent)) {
                                        browserIntent.setPackage("com.twitter.android.lite");
                                    }
                                } else if (url.startsWith("whatsapp://")) {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    browserIntent.setPackage("com.whatsapp");
                                    if (!AppUtils.canHandleIntent(entryFragment.requireActivity(), browserIntent)) {
                                        browserIntent.setPackage("com.whatsapp.w4b");
                                    }
                                } else if (url.startsWith("mailto:")) {
                                    browserIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                                }
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                entryFragment.startActivity(browserIntent);
                            } else {
                                entryFragment.openLink(url);
                            }
                        } catch (Exception ignored) {
                            entryFragment.openLink(url);
                        }
                    } else {
                        // Other links are checked against the stream's two URL lists, each turned
                        // into JSON of a MyItems wrapper with empty entries dropped. A match in
                        // unOverrideUrls starts DefaultTask directly.
                        List<String> overrideUrls = null, unOverrideUrls = null;
                        StreamData streamData;
                        streamData = entryFragment.getStreamData();
                        if (streamData != null && streamData.unOverrideUrls != null && !streamData.unOverrideUrls.isEmpty()) {
                            unOverrideUrls = streamData.unOverrideUrls;
                        }
                        String unOverrideUrlsString = "";
                        if (unOverrideUrls != null && !unOverrideUrls.isEmpty()) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.disableHtmlEscaping();
                            Gson myGson = gsonBuilder.create();
                            MyItems myItems = new MyItems();
                            myItems.items = new ArrayList<>();
                            for (String item : unOverrideUrls) {
                                if (!TextUtils.isEmpty(item)) {
                                    myItems.items.add(item);
                                }
                            }
                            if (!myItems.items.isEmpty()) {
                                unOverrideUrlsString = myGson.toJson(myItems);
                            }
                        }
                        // When the list is missing or all empty, the string passed is empty, and
                        // the outcome then depends on containsAnyWord.
                        if (AppUtils.containsAnyWord(url, unOverrideUrlsString)) {
                            new DefaultTask(entryFragment, url).execute();
                        } else {
                            // Stream data is read from the fragment again for the second list.
                            streamData = entryFragment.getStreamData();
                            if (streamData != null && streamData.overrideUrls != null && !streamData.overrideUrls.isEmpty()) {
                                overrideUrls = streamData.overrideUrls;
                            }
                            String overrideUrlsString = "";
                            if (overrideUrls != null && !overrideUrls.isEmpty()) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.disableHtmlEscaping();
                                Gson myGson = gsonBuilder.create();
                                MyItems myItems = new MyItems();
                                myItems.items = new ArrayList<>();
                                for (String item : overrideUrls) {
                                    if (!TextUtils.isEmpty(item)) {
                                        myItems.items.add(item);
                                    }
                                }
                                if (!myItems.items.isEmpty()) {
                                    overrideUrlsString = myGson.toJson(myItems);
                                }
                            }
                            // DefaultTask starts only when the URL matches no overrideUrls entry.
                            // A URL found only in overrideUrls starts no task, and true is still
                            // returned.
                            if (!AppUtils.containsAnyWord(url, overrideUrlsString)) {
                                new DefaultTask(entryFragment, url).execute();
                            }
                        }
                    }
                    return override;
                }
                return super.shouldOverrideUrlLoading(view, request);
            default:
                YoutubeSearchFragment myWebViewFragment = (YoutubeSearchFragment) activityRef.get();
                if (myWebViewFragment != null && myWebViewFragment.isAdded() && !myWebViewFragment.isRemoving()) {
                    String url = request.getUrl().toString();
                    // Search mode lets the WebView load every link itself.
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
