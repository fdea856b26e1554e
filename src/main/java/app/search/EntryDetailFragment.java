/*
 * Shows one feed entry in a WebView, with a list of recommended items below it and banner and
 * native ad slots, for two host activities that can show an interstitial. onCreateView restores
 * the entry id and flags, configures the WebView and its clients, and attaches an
 * EntryDetailAdapter that is handed this fragment as its EntryDetailHost. onViewCreated turns the
 * current theme's colors into "#RRGGBB" strings, which buildCustomCss later folds into a CSS block
 * together with the font-size preference, and then starts an EntryFetcher for the entry. openLink
 * decides whether a link waits for an interstitial, opens externally, or opens in the in-app web
 * view together with the entry's stream data. Banner and native ads are created on demand and torn
 * down in onPause, onDestroyView or when ads are not wanted.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.reader.app.R;
import feed.reader.app.model.crypto.MyCrypto;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.model.streaming.replace.ReplaceUrl;
import feed.reader.app.model.streaming.replace.ReplaceUrls;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import app.theme.ShareDialogFragment;
import animators.EntryItemAnimator;
import loaders.EntryFetcher;
import callbacks.ChromeCallback;
import app.listeners.EntryWebViewClient;
import app.listeners.FragmentTask;
import app.listeners.WebDownloadListener;
import app.encoder.ThreadPoolHolder;
import web.FullscreenChromeClient;
import app.feed.adapter.EntryDetailAdapter;
import app.feed.adapter.EntryDetailHost;
import config.RemoteConfig;
import android.preference.PreferenceManager;
import utils.AdLoader;
import utils.AppUtils;

import java.net.URLDecoder;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements EntryDetailHost so the EntryDetailAdapter built in onCreateView can call back into
 * this fragment.
 */
public class EntryDetailFragment extends Fragment implements EntryDetailHost {
    public int entryId;
    public String entryTitle = null;
    public com.google.android.gms.ads.nativead.NativeAd googleNativeAd;
    public com.facebook.ads.NativeAd facebookNativeAd;
    public boolean interstitialShown;
    /**
     * A value of 1 makes onPrepareOptionsMenu offer "un-favorite" with a filled icon; any other
     * value offers "mark as favorite".
     */
    public int favoriteState;
    public boolean isGoHome;
    public LinearLayout bannerAdContainer;
    public com.facebook.ads.AdView facebookBannerView;
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout nativeAdContainer;
    public int scrollY, lastState;
    public boolean isSingleLayout;
    public String entryLink, entryUrl, entryAuthor;
    public int retryCount;
    public EntryDetailAdapter adapter;
    public RecyclerEmptyErrorView emptyErrorView;
    public TextView recommendedTitle;
    public AdView admobBannerView;
    /**
     * Raw JSON, not a parsed object: getStreamData parses it again on every call, and openLink
     * forwards it unchanged as "stream_data".
     */
    public String streamDataJson;
    public boolean adsReady;
    public ThreadPoolHolder threadPoolHolder;
    public String commentsUrl;
    /**
     * Each holds "#RRGGBB" as produced in onViewCreated, is saved in onSaveInstanceState, and is
     * read by buildCustomCss.
     */
    public String bgHexColor = "", textHexColor = "", headerHexColor = "", subHeaderHexColor = "", feedTitleHexColor = "",
            linkHexColor = "", buttonHexColor = "", btnBorderHexColor = "", mediaBgHexColor = "";
    /**
     * Holds a link that openLink deferred because an interstitial was ready; openLink resets it to
     * null only when it actually opens a link.
     */
    public String pendingDownloadUrl;
    /**
     * Links whose text starts with this prefix get no image context menu in onCreateContextMenu.
     */
    public String internalUrlPrefix = "";

    /**
     * Registered on each onResume and unregistered in onDestroyView.
     */
    public final FragmentTask preferenceListener = new FragmentTask(7, this);

    public WebView webView;
    public FullscreenChromeClient webChromeClient;
    /**
     * Written in full by buildCustomCss; appendCss adds to it afterwards.
     */
    public String customCss;

    public static final Rect TEMP_RECT = new Rect();

    /**
     * Attached to the WebView in onResume and removed in onStop.
     */
    public final WebDownloadListener downloadListener = new WebDownloadListener(1, this);

    /**
     * Plain concatenation onto customCss, so call it after buildCustomCss, which overwrites the
     * whole field.
     */
    public static void appendCss(EntryDetailFragment fragment, String css) {
        fragment.customCss = fragment.customCss + css;
    }

    /**
     * Only the two entry-detail activities are handled; they are asked to show their interstitial,
     * and any other activity type is left alone.
     */
    public static void closeEntryDetail(FragmentActivity activity) {
        if (activity instanceof EntryDetailActivity) {
            ((EntryDetailActivity) activity).showInterstitial();
        } else if (activity instanceof EntryDetailsActivity) {
            ((EntryDetailsActivity) activity).showInterstitial();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        {
            // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called; the menu is
            // invalidated at once only when the fragment is already added and visible.
            setHasOptionsMenu(true);
            if (isAdded() && !isHidden())
                requireActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragment = layoutInflater.inflate(R.layout.fragment_entry_detail, viewGroup, false);

        // Must exist before onViewCreated, which casts its target to an Executor to run the
        // single-layout task.
        threadPoolHolder = new ThreadPoolHolder(12);

        // After a configuration change the saved bundle supplies the entry id; on first creation
        // only the arguments do, and requireArguments throws if none were set.
        if (bundle != null) {
            entryId = bundle.getInt("entry_id");
            isGoHome = bundle.getBoolean("is_go_home");
            bgHexColor = bundle.getString("mBgHexColor", "");
            textHexColor = bundle.getString("mTextHexColor", "");
            headerHexColor = bundle.getString("mHeaderHexColor", "");
            subHeaderHexColor = bundle.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = bundle.getString("mFeedTitleHexColor", "");
            linkHexColor = bundle.getString("mLinkHexColor", "");
            buttonHexColor = bundle.getString("mButtonHexColor", "");
            btnBorderHexColor = bundle.getString("mBtnBorderHexColor", "");
            mediaBgHexColor = bundle.getString("mMediaBgHexColor", "");
        } else {
            entryId = requireArguments().getInt("entry_id");
        }

        // Intent extras are read on every creation, so they overwrite the restored isGoHome
        // whenever the intent carries extras.
        Intent intent1 = requireActivity().getIntent();
        if (intent1 != null && intent1.getExtras() != null) {
            isSingleLayout = intent1.getBooleanExtra("is_single_layout", false);
            isGoHome = intent1.getBooleanExtra("is_go_home", false);
        }


        // These two views come from the host activity's layout, not this fragment's, so the host
        // must define those ids for FullscreenChromeClient to receive them.
        View toolbar = requireActivity().findViewById(R.id.toolbar_main);
        ViewGroup rootView = requireActivity().findViewById(R.id.root_view);
        NestedScrollView scrollView = fragment.findViewById(R.id.scrollView);
        webView = fragment.findViewById(R.id.entry_webView);
        bannerAdContainer = fragment.findViewById(R.id.banner_ad_container);
        recommendedTitle = fragment.findViewById(R.id.recommended_title);
        nativeAdContainer = fragment.findViewById(R.id.native_ad_container);
        emptyErrorView = fragment.findViewById(R.id.empty_error_view);

        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView; third-party cookies are enabled only for this one.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSaveFormData(false);
        // Whether embedded media needs a tap to start is controlled remotely rather than fixed in
        // the app.
        settings.setMediaPlaybackRequiresUserGesture(RemoteConfig.getInstance().getBoolean("is_media_require_user_gesture"));

        webView.setHapticFeedbackEnabled(false);

        // A static WebView setting, so it turns off remote debugging for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(false);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(this));

        webChromeClient = new FullscreenChromeClient(1, toolbar, rootView);
        webChromeClient.chromeCallback = new ChromeCallback(23, this);
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new EntryWebViewClient(this));


        // The recommended list's view receives the title view so it can manage that header
        // together with its own empty or error state.
        adapter = new EntryDetailAdapter(requireContext(), this);
        emptyErrorView.setLayoutManager(new LinearLayoutManager(requireContext()));
        emptyErrorView.setItemAnimator(new EntryItemAnimator());
        emptyErrorView.setAdapter(adapter);
        emptyErrorView.setRecommendedTitleView(recommendedTitle);

        return fragment;
    }


    @Override
    public final void onDestroyView() {
        // Ads are released before super.onDestroyView while getView still returns the layout that
        // their containers are looked up in.
        destroyNativeAds();
        destroyBannerAds();
        AppUtils.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    /**
     * Navigating to a blank page before destroy stops any playing content; any exception is
     * ignored, and webView becomes null so later null checks in onStop and onCreateContextMenu
     * skip it.
     */
    @Override
    public final void onDetach() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {

        }

        super.onDetach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_reload_page) {
            reloadEntry();
            return true;
        } else if (menuItem.getItemId() == R.id.action_favorite) {

            // The favorite toggle runs on a one-off single-thread executor; shutdown lets the
            // queued task finish but accepts no further work.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            executor.execute(new EntryLoadTask(this, 3));
            executor.shutdown();
            return true;
        } else if (menuItem.getItemId() == R.id.action_share) {
            // entryUrl is passed in two argument positions of the share bundle.
            ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(AppUtils.createShareBundle(entryTitle, entryLink, entryUrl, entryAuthor, entryUrl, getString(R.string.title_activity_sub_feeds)));
            shareDialog.show(getChildFragmentManager(), shareDialog.getTag());
            return true;
        } else if (menuItem.getItemId() == R.id.action_go_to_url) {
            // Routed through openLink so the interstitial and in-app web view rules also apply to
            // this menu action.
            openLink(entryUrl);
            return true;
        }
        return false;
    }


    @Override
    public final void onPause() {
        pauseBannerAds();
        super.onPause();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);

        if (favoriteItem != null) {

            // Example: favoriteState 1 shows the un-favorite title with the filled heart; 0 or any
            // other value shows the outline heart.
            if (favoriteState == 1)
                favoriteItem.setTitle(R.string.mark_as_un_favorite)
                        .setIcon(R.drawable.ic_favorite_white_24dp);
            else
                favoriteItem.setTitle(R.string.mark_as_favorite)
                        .setIcon(R.drawable.ic_favorite_border_white_24dp);

            AppUtils.tintMenuIcon(requireContext(), favoriteItem);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume, while unregistration happens only in onDestroyView.
        AppUtils.registerPrefsListener(requireContext(), preferenceListener);

        if (admobBannerView != null)
            admobBannerView.resume();

        // Long-press menus and downloads are wired only while the fragment is started; onStop
        // removes both.
        if (webView != null) {
            webView.setOnCreateContextMenuListener(this);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read back in onCreateView.
        bundle.putInt("entry_id", entryId);
        bundle.putBoolean("is_go_home", isGoHome);
        bundle.putString("mBgHexColor", bgHexColor);
        bundle.putString("mTextHexColor", textHexColor);
        bundle.putString("mHeaderHexColor", headerHexColor);
        bundle.putString("mSubHeaderHexColor", subHeaderHexColor);
        bundle.putString("mFeedTitleHexColor", feedTitleHexColor);
        bundle.putString("mLinkHexColor", linkHexColor);
        bundle.putString("mButtonHexColor", buttonHexColor);
        bundle.putString("mBtnBorderHexColor", btnBorderHexColor);
        bundle.putString("mMediaBgHexColor", mediaBgHexColor);
    }


    @Override
    public final void onStop() {
        super.onStop();
        if (webView != null) {
            webView.setOnCreateContextMenuListener(null);
            webView.setDownloadListener(null);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // One TypedValue is reused for every attribute. data holds the ARGB color, and masking
        // with 0xFFFFFF drops the alpha: 0xFF212121 becomes 0x212121, formatted as "#212121".
        TypedValue mTypedValue = new TypedValue();
        Resources.Theme theme = requireActivity().getTheme();

        theme.resolveAttribute(R.attr.themeEntryDetailsBg, mTypedValue, true);
        int bgColor = mTypedValue.data;
        bgHexColor = String.format("#%06X", (0xFFFFFF & bgColor));

        // The WebView background keeps the full ARGB value, alpha included, unlike the hex
        // strings.
        webView.setBackgroundColor(bgColor);

        theme.resolveAttribute(R.attr.themeEntryDetailsText, mTypedValue, true);
        textHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsHeader, mTypedValue, true);
        headerHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsSubheader, mTypedValue, true);
        subHeaderHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsFeedTitle, mTypedValue, true);
        feedTitleHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsLink, mTypedValue, true);
        linkHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsGotoButtonText, mTypedValue, true);
        buttonHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeEntryDetailsGotoButtonBorder, mTypedValue, true);
        btnBorderHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        theme.resolveAttribute(R.attr.themeMedia, mTypedValue, true);
        mediaBgHexColor = String.format("#%06X", (0xFFFFFF & mTypedValue.data));

        // In single layout the extra EntryLoadTask runs on the thread pool created in
        // onCreateView, before the entry fetch starts.
        if (isSingleLayout) {
            ((Executor) threadPoolHolder.target).execute(new EntryLoadTask(this, 2));
        }


        // The same fetch that reloadEntry repeats; a new EntryFetcher is created for each load.
        new EntryFetcher(this, entryId).load();
    }


    /**
     * Adds Open, Share and Download items only when the long-pressed target on the entry WebView
     * is an image or an image link. Item ids 1 to 3 are paired with listener action codes 0 to 2
     * in the same order. Any exception ends the method quietly, leaving no items added.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        try {

            if (view.getId() != R.id.entry_webView)
                return;

            if (webView == null)
                return;

            String url = null;
            WebView webView1 = webView;
            WebView.HitTestResult hitTestResult = webView1.getHitTestResult();

            // getExtra carries the URL of the touched element; without one there is nothing to act
            // on.
            if (hitTestResult.getExtra() == null)
                return;

            else
                url = hitTestResult.getExtra().trim();


            // Local file pages and the comments scheme are excluded from the menu.
            if (TextUtils.isEmpty(url) || url.startsWith("file:///") || url.startsWith("comments://"))
                return;

            if (!url.startsWith(internalUrlPrefix)) {

                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    contextMenu.add(0, 1, 0, getString(R.string.open_in_new_window)).setOnMenuItemClickListener(new ContextMenuItemListener(this, url, 0));
                    contextMenu.add(0, 2, 0, getString(R.string.action_share)).setOnMenuItemClickListener(new ContextMenuItemListener(this, url, 1));
                    contextMenu.add(0, 3, 0, getString(R.string.action_download)).setOnMenuItemClickListener(new ContextMenuItemListener(this, url, 2));
                }
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Returns "" when there is no stream data or its base URL is empty. A base URL not starting
     * with "http" (which also covers "https") is treated as Base64 ciphertext and decrypted with
     * the key and algorithm from the "app_crypto_json" remote config, then URL-decoded as UTF-8.
     * Any decryption failure yields "". If that config cannot be read or parsed, isEncrypted stays
     * false and the base URL goes on unchanged.
     */
    public static String resolveStreamUrl(EntryDetailFragment fragment) {
        StreamData streamData = fragment.getStreamData();
        String streamUrl = "";
        if (streamData != null && !TextUtils.isEmpty(streamData.baseUrl)) {
            streamUrl = streamData.baseUrl;

            // a base url that doesn't start with http is encrypted with the remote crypto config
            String secretKey = null;
            String algorithm = null;
            boolean isEncrypted = false;
            try {
                if (!TextUtils.isEmpty(streamUrl) && !streamUrl.startsWith("http")) {
                    String cryptoJson = RemoteConfig.getInstance().getString("app_crypto_json");
                    MyCrypto myCrypto = new Gson().fromJson(cryptoJson, MyCrypto.class);
                    secretKey = myCrypto.secKey;
                    algorithm = myCrypto.algorithm;
                    isEncrypted = true;
                }
            } catch (Exception ignored) { }

            if (isEncrypted) {
                try {
                    // The key is the raw bytes of the configured key string in the platform
                    // default charset, and the cipher is requested by the configured algorithm
                    // name alone.
                    SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), algorithm);
                    Cipher cipher = Cipher.getInstance(algorithm);
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    byte[] decryptedBytes = cipher.doFinal(Base64.decode(streamUrl.getBytes(), Base64.DEFAULT));
                    streamUrl = URLDecoder.decode(new String(decryptedBytes), "UTF-8");
                } catch (Exception e) {
                    streamUrl = "";
                }
            }

            // Replacement rules apply in list order, each to every occurrence, so later rules see
            // earlier results: with rules x→y then y→z, "x1" becomes "z1". Rules with an empty
            // target or replacement are skipped.
            try {
                String replaceJson = RemoteConfig.getInstance().getString("replace_urls_json");
                // Only config text beginning with "{" is parsed; parse errors leave the URL as it
                // is.
                if (!TextUtils.isEmpty(replaceJson) && replaceJson.startsWith("{")) {
                    Gson gson = new Gson();
                    ReplaceUrls replaceUrls = gson.fromJson(replaceJson, ReplaceUrls.class);
                    if (replaceUrls != null && replaceUrls.replaceUrls != null && !replaceUrls.replaceUrls.isEmpty()) {
                        for (ReplaceUrl ru : replaceUrls.replaceUrls) {
                            if (!TextUtils.isEmpty(ru.target) && !TextUtils.isEmpty(ru.replacement) &&
                                    !TextUtils.isEmpty(streamUrl) && streamUrl.contains(ru.target)) {
                                streamUrl = streamUrl.replace(ru.target, ru.replacement);
                            }
                        }
                    }
                }
            } catch (Exception ignored) { }

            if (streamUrl == null || TextUtils.isEmpty(streamUrl))
                streamUrl = "";
        }
        return streamUrl;
    }


    /**
     * Rebuilds customCss from the nine color fields, so it must run after onViewCreated has filled
     * them. Links keep the body text color and are marked only by an underline in the link color.
     */
    public static void buildCustomCss(EntryDetailFragment fragment) {


        fragment.customCss = "body {background:" + fragment.bgHexColor + "!important;color:" + fragment.textHexColor + "!important;}";

        fragment.customCss += ".header_x a,h1,h2,h3,h4,h5,h6{color:" + fragment.headerHexColor + "!important;}";

        fragment.customCss += ".subheader_x{color:" + fragment.subHeaderHexColor + "!important;}";

        fragment.customCss += ".subheader_x #feedTitle{color:" + fragment.feedTitleHexColor + "!important;}";

        fragment.customCss += ".content_x a{color:" + fragment.textHexColor + ";text-decoration: underline;text-decoration-color:" + fragment.linkHexColor + ";}";

        fragment.customCss += ".content_x figure{color:" + fragment.feedTitleHexColor + "!important;}";

        fragment.customCss += ".buttonVisitWeb{border-color:" + fragment.btnBorderHexColor + ";color:" + fragment.buttonHexColor + "!important;}";

        boolean isTab = AppUtils.isTabletLayout(fragment.requireContext());
        // The preference must hold a numeric string, since parseInt throws on anything else. Sizes
        // for tablet/phone: 0 gives 22/14px, 1 gives 24/16px, 2 or any unlisted value gives
        // 26/18px, 3 gives 28/20px, 4 gives 30/24px. Example: "3" on a phone appends
        // font-size:20px.
        int mFontType = Integer.parseInt(AppUtils.getPreferences(fragment.requireContext()).getString("entry_detail_font_size", "2"));
        switch (mFontType) {
            case 0:
                if (isTab)
                    fragment.customCss += "body{font-size:22px;}";
                else
                    fragment.customCss += "body{font-size:14px;}";

                break;
            case 1:
                if (isTab)
                    fragment.customCss += "body{font-size:24px;}";
                else
                    fragment.customCss += "body{font-size:16px;}";
                break;
            case 2:
            default:
                if (isTab)
                    fragment.customCss += "body{font-size:26px;}";
                else
                    fragment.customCss += "body{font-size:18px;}";
                break;
            case 3:
                if (isTab)
                    fragment.customCss += "body{font-size:28px;}";
                else
                    fragment.customCss += "body{font-size:20px;}";
                break;
            case 4:
                if (isTab)
                    fragment.customCss += "body{font-size:30px;}";
                else
                    fragment.customCss += "body{font-size:24px;}";
                break;
        }

        if (TextUtils.isEmpty(fragment.customCss.trim()))
            fragment.customCss = "";
    }


    /**
     * Releases both native ad SDK objects, then empties and hides the custom native ad container
     * if the view still exists.
     */
    public final void destroyNativeAds() {
        if (googleNativeAd != null)
            googleNativeAd.destroy();
        if (facebookNativeAd != null) {
            facebookNativeAd.unregisterView();
            facebookNativeAd.destroy();
        }
        if (getView() != null) {
            RelativeLayout customNativeAd = getView().findViewById(R.id.native_ad_custom);
            if (customNativeAd != null) {
                customNativeAd.removeAllViews();
                customNativeAd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every branch is null-checked and any exception is swallowed, so this can be called
     * repeatedly from loading, pausing and view teardown. Only the Facebook banner field is reset
     * to null here.
     */
    public final void destroyBannerAds() {
        try {
            if (admobBannerView != null) {
                admobBannerView.destroy();
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
            if (ironSourceBanner != null) {
                IronSource.destroyBanner(ironSourceBanner);
            }
            if (getView() != null) {
                RelativeLayout bannerAdContainer = getView().findViewById(R.id.ad_view_container);
                if (bannerAdContainer != null)
                    bannerAdContainer.removeAllViews();

                RelativeLayout admob_ad_layout = getView().findViewById(R.id.admob_ad);
                if (admob_ad_layout != null)
                    admob_ad_layout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) { }
    }





    /**
     * Parses streamDataJson again on each call; returns null when it is empty or not valid
     * StreamData JSON.
     */
    public final StreamData getStreamData() {
        try {
            if (!TextUtils.isEmpty(streamDataJson))
                return new Gson().fromJson(streamDataJson, StreamData.class);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * A detached or removed fragment, a subscriber, or an unknown network name all end with
     * banners torn down instead of loaded.
     */
    public final void loadBannerAd() {
        if (!isAdded() || isRemoving()) {
            destroyBannerAds();
            return;
        }
        // Opening the file named by getDefaultSharedPreferencesName gives the same preferences as
        // the default ones.
        SharedPreferences subscriptionPref = requireContext().getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(requireContext()), Context.MODE_PRIVATE);
        boolean hasSubscription = subscriptionPref.getBoolean("has_subscription", false);
        if (!hasSubscription) {
            FragmentActivity activityCompat = requireActivity();
            Context context = requireContext();
            View view = requireView();
            // The remote value picks the ad network. For ironSource and Facebook the unit id falls
            // back from the entry-specific key to the generic rectangle key and then to a fixed
            // string; for AdMob an empty id falls back to AppUtils.getAdmobBannerId.
            String bannerAdNetwork = RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail");
            switch (bannerAdNetwork) {
                case "admob":
                    admobBannerView = new AdView(context);
                    String bannerId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_detail");
                    if (TextUtils.isEmpty(bannerId.trim()))
                        bannerId = AppUtils.getAdmobBannerId();
                    AdLoader.loadRectangleBanner(context, view, admobBannerView, bannerId);
                    break;
                case "ironSource":
                    String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_rectangle_entry_detail");
                    if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                        // Fallback to generic banner ID
                        ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_rectangle_id");
                        if (TextUtils.isEmpty(ironSourceBannerId.trim()))
                            ironSourceBannerId = "YOUR_IRONSOURCE_BANNER_ID";
                    }
                    ironSourceBanner = IronSource.createBanner(activityCompat, ISBannerSize.RECTANGLE);
                    AdLoader.loadIronSourceRectangle(activityCompat, view, ironSourceBanner, ironSourceBannerId);
                    break;
                case "facebook":
                    String facebookBannerId = RemoteConfig.getInstance().getString("facebook_banner_id_rectangle_entry_detail");
                    if (TextUtils.isEmpty(facebookBannerId.trim())) {
                        facebookBannerId = RemoteConfig.getInstance().getString("facebook_banner_rectangle_id");
                        if (TextUtils.isEmpty(facebookBannerId.trim()))
                            facebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                    }
                    facebookBannerView = new com.facebook.ads.AdView(context, facebookBannerId, AdSize.RECTANGLE_HEIGHT_250);
                    AdLoader.loadFacebookRectangle(context, view, facebookBannerView);
                    break;
                default:
                    destroyBannerAds();
                    break;
            }
            return;
        }
        destroyBannerAds();
    }


    /**
     * Readiness depends on the network chosen by AppUtils.getDefaultInterstitialEntryDetail:
     * Facebook needs a loaded ad, AdMob only a non-null ad object, and ironSource asks its global
     * SDK state. Any other activity or network name gives false.
     */
    public final boolean isInterstitialLoaded(FragmentActivity ac) {
        boolean isLoaded = false;
        if (ac instanceof EntryDetailActivity) {
            EntryDetailActivity activity = (EntryDetailActivity) requireActivity();
            switch (AppUtils.getDefaultInterstitialEntryDetail()) {
                case "facebook":
                    isLoaded = (activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded());
                    break;
                case "admob":
                    isLoaded = (activity.adMobInterstitial != null);
                    break;
                case "ironSource":
                    isLoaded = IronSource.isInterstitialReady();
                    break;
            }
        } else if (ac instanceof EntryDetailsActivity) {
            EntryDetailsActivity activity = (EntryDetailsActivity) requireActivity();
            String network = AppUtils.getDefaultInterstitialEntryDetail();
            switch (network) {
                case "facebook":
                    isLoaded = (activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded());
                    break;
                case "admob":
                    isLoaded = (activity.adMobInterstitial != null);
                    break;
                case "ironSource":
                    isLoaded = IronSource.isInterstitialReady();
                    break;
            }
        }
        return isLoaded;
    }


    /**
     * When an interstitial is ready, the link is stored in pendingDownloadUrl and the host is
     * asked to show the ad, and nothing is opened yet. Otherwise the link opens in the system
     * handler if the custom web view is off or the URL ends with a word from the remote
     * downloadable list, and in the in-app web view if not.
     */
    public final void openLink(String url) {
        if (isInterstitialLoaded(requireActivity())) {
            pendingDownloadUrl = url;
            closeEntryDetail(requireActivity());
            return;
        }
        String values = RemoteConfig.getInstance().getString("webview_downloadable_urls_json");

        if (!AppUtils.isUseCustomWebview() || AppUtils.endsWithAnyWord(url, values)) {
            AppUtils.openUrl(requireActivity(), url);
        } else {
            boolean adLoaded = false;
            // With this remote flag set, an interstitial already shown also counts as loaded;
            // clearing interstitialShown right after means one showing is counted for only one
            // link.
            if (RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown")) {

                if (interstitialShown || isInterstitialLoaded(requireActivity())) {
                    adLoaded = true;
                }
            } else {
                adLoaded = isInterstitialLoaded(requireActivity());
            }
            interstitialShown = false;
            Bundle bundle = new Bundle();
            bundle.putInt("entry_id", entryId);
            bundle.putString("b_url", url);
            bundle.putString("stream_data", streamDataJson);
            bundle.putBoolean("is_interstitial_loaded", adLoaded);
            AppUtils.openWebView(requireActivity(), bundle);
        }
        pendingDownloadUrl = null;
    }

    /**
     * Called by EntryWebViewClient before a tapped video link leaves the reader: the reader's own
     * page stops loading, so its embedded player does not keep playing behind the new screen.
     */
    public final void onBeforeOpenLink() {
        if (webView != null) webView.stopLoading();
    }

    /**
     * Starts a fresh load of the same entry with a new EntryFetcher, as onViewCreated does.
     */
    public final void reloadEntry() {
        new EntryFetcher(this, entryId).load();
    }

    /**
     * The AdMob banner is paused and later resumed in onResume, but an ironSource rectangle banner
     * is destroyed outright when rectangle ads, ads in general and ironSource are all configured;
     * onResume only resumes the AdMob view.
     */
    public final void pauseBannerAds() {
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        if ("rectangle".equals(RemoteConfig.getInstance().getString("default_ad_type_entry_detail"))
                && AppUtils.shouldShowAds(requireContext())
                && "ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail"))) {
            destroyBannerAds();
        }
    }


}
