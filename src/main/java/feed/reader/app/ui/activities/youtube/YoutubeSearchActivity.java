/*
 * Hosts YouTube search: a toolbar with up navigation, a YoutubeSearchFragment on first creation,
 * the consent dialog, a legal docs menu item, and ads whose network remote config picks. onCreate
 * preloads an interstitial unless the user is subscribed or the caller reports one already loaded,
 * then builds a banner for non-subscribers. showInterstitial displays whichever network's
 * interstitial is ready. It is tried on back press and on restart after the app was in the
 * background, each time only if a remote config flag allows it. When it returns true, back press
 * does not close the screen. onDestroy frees the interstitial and banners.
 */
package feed.reader.app.ui.activities.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.R;

import androidx.appcompat.app.ActionBar;

import app.listeners.BaseActivity;
import app.listeners.FragmentTask;
import app.theme.ConsentDialogFragment;

import callbacks.FullscreenCallback;
import callbacks.InterstitialLoadCallback;

import config.RemoteConfig;

import android.preference.PreferenceManager;

import app.ui.feed.YoutubeSearchFragment;

import legal.LegalDocsDialog;

import utils.AdLoader;
import utils.AppUtils;

public class YoutubeSearchActivity extends BaseActivity {

    /**
     * Used as the pop-enter and pop-exit animations; 0 means no animation on back-stack pops.
     */
    public static final int DEFAULT_FLAG = 0;
    public InterstitialAd admobInterstitial;
    public com.google.android.gms.ads.AdView admobBannerView;
    public AdView facebookBannerView;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public IronSourceBannerLayout ironSourceBanner;
    public boolean interstitialLoaded, backPressed = false;
    public final FragmentTask fragmentTask = new FragmentTask(6, this);

    @Override
    public final Class getActivityClass() {
        return YoutubeSearchActivity.class;
    }

    /**
     * Returns true only when an interstitial was started; false when the configured network has
     * none ready or the config names no known network.
     */
    public final boolean showInterstitial() {
        String interstitial = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search");
        switch (interstitial) {
            case "admob":
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(new FullscreenCallback(this, 2));
                    admobInterstitial.show(this);
                    return true;
                }
                break;
            case "facebook":
                // Facebook's own show() result is returned, so a refused show lets back press
                // proceed.
                if (facebookInterstitial!= null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    String ironSourceInterstitialId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_youtube");
                    // A blank id falls back to the app default, and an empty default uses the
                    // SDK's default placement.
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
        AppUtils.setAppTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_youtube_search);

        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Enable back navigation
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Read the intent args and attach the search fragment
        FragmentManager fm;
        FragmentTransaction ft;
        // On a recreate the intent flag is not read, so interstitialLoaded keeps its false default
        // and a fresh interstitial load runs below.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle iBundle = intent.getBundleExtra("i_bundle");
                if (iBundle != null) {
                    // A missing key reads as false, meaning no interstitial is loaded yet.
                    interstitialLoaded = iBundle.getBoolean("is_interstitial_loaded", false);
                }
            }
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            YoutubeSearchFragment fragment = new YoutubeSearchFragment();
            ft.setCustomAnimations(R.anim.search_expand,
                    R.anim.search_shrink,
                    DEFAULT_FLAG,
                    DEFAULT_FLAG);
            ft.replace(R.id.container, fragment, null);
            ft.commit();
        }
        // Called on every onCreate, recreations included; showIfNotAccepted decides whether
        // anything appears.
        ConsentDialogFragment.showIfNotAccepted(this);

        // Loads only for non-subscribers whose caller did not pass a loaded interstitial. For
        // example, unsubscribed with is_interstitial_loaded=false loads one; unsubscribed with
        // true skips to the else branch.
        if (!getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getBoolean("has_subscription", false) && !interstitialLoaded) {
            String defaultInterstitial = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search");
            switch (defaultInterstitial) {
                case "admob":
                    String admobInterstitialId = RemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                    // Not trimmed here, unlike the other ids, so only an empty string falls back
                    // to the app default.
                    if (TextUtils.isEmpty(admobInterstitialId)) {
                        admobInterstitialId = AppUtils.getAdmobInterstitialId();
                    }
                    AdRequest interAdRequest = new AdRequest.Builder().build();
                    // The loaded ad is delivered to InterstitialLoadCallback; admobInterstitial is
                    // not assigned in this method.
                    InterstitialAd.load(this, admobInterstitialId, interAdRequest, new InterstitialLoadCallback(this, 2));
                    break;
                case "facebook":
                    // Any earlier Facebook interstitial is destroyed before it is replaced.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookInterstitialId = RemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                    if (TextUtils.isEmpty(facebookInterstitialId.trim())) {
                        facebookInterstitialId = AppUtils.getFacebookInterstitialId();
                    }
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookInterstitialId);
                    AdLoader.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
                case "ironSource":
                    AdLoader.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            // Reached when subscribed or when the caller already loaded one. Either way the flag
            // ends false, so after onCreate it is false on every path.
            interstitialLoaded = false;
        }

        // Checked apart from the interstitial flag, so a caller-loaded interstitial does not stop
        // the banner.
        if (!getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getBoolean("has_subscription", false)) {
            String defaultBanner = RemoteConfig.getInstance().getString("default_banner_ads_youtube_search");
            switch (defaultBanner) {
                case "admob":
                    admobBannerView = new com.google.android.gms.ads.AdView(this);
                    String admobBanner = RemoteConfig.getInstance().getString("admob_banner_id_youtube_search");
                    // Only an empty id falls back; a whitespace-only one is used as is.
                    if (TextUtils.isEmpty(admobBanner)) {
                        admobBanner = AppUtils.getAdmobBannerId();
                    }
                    AdLoader.loadAdaptiveBanner(this, admobBannerView, admobBanner, true);
                    break;
                case "facebook":
                    String bannerId = RemoteConfig.getInstance().getString("facebook_banner_id_youtube_search");
                    if (TextUtils.isEmpty(bannerId)) {
                        bannerId = AppUtils.getFacebookBannerId();
                    }
                    AdSize adSize = AppUtils.isTabletLayout(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBannerView = new AdView(this, bannerId, adSize);
                    AdLoader.showFacebookBanner(this, facebookBannerView, true);
                    break;
                case "ironSource":
                    String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_youtube_search");
                    if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                        ironSourceBannerId = AppUtils.getIronSourceBannerId();
                    }
                    // Tablet layouts get the LARGE ironSource banner, phones the standard BANNER.
                    ISBannerSize size = AppUtils.isTabletLayout(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER;
                    ironSourceBanner = IronSource.createBanner(this, size);
                    AdLoader.loadIronSourceBanner(this, ironSourceBanner, ironSourceBannerId, true);
                    break;
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem settingsMenuItem = menu.findItem(R.id.action_settings);
        if (settingsMenuItem != null) {
            AppUtils.tintMenuIcon(this, settingsMenuItem);
        }
        MenuItem legalDocs = menu.findItem(R.id.action_legal_docs);
        if (legalDocs != null) {
            // Makes the legal docs item visible on this screen; selecting it opens the dialog in
            // onOptionsItemSelected.
            legalDocs.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_legal_docs:
                LegalDocsDialog.newInstance(false)
                        .show(getSupportFragmentManager(), "legalDocsFragment");
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Show interstitial ad if any
        if (AppLifecycleObserver.wasInBackground) {
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
                if (showInterstitial()) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // The AdMob banner is paused before super.onPause and resumed after super.onResume.
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.registerPrefsListener(this, fragmentTask);
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
        IronSource.onResume(this);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration made in every onResume.
        AppUtils.unregisterPrefsListener(this, fragmentTask);
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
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
        RelativeLayout container = findViewById(R.id.banner_container);
        if (container != null) {
            container.removeAllViews();
        }
        // Ads are freed before super.onDestroy, while the banner container can still be found.
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Set before the ad decision, so it stays true even when an interstitial keeps the screen
        // open.
        backPressed = true;
        // Show interstitial ad if any
        if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
            if (showInterstitial()) {
                return;
            }
        }
        super.onBackPressed();
        AppUtils.applyFadeTransition(this);
    }
}
