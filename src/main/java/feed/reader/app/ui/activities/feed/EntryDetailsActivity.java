/*
 * Shows a swipeable pager of feed entries. It titles the action bar from the category, then the
 * feed, then a default string. On first creation it always installs an EntryPagerFragment tagged
 * viewpager; on recreation it restores the bundle and titles from saved state. It loads a top
 * banner and, unless the user is subscribed, pre-loads an interstitial, each from a network chosen
 * by remote config or AppUtils. Back press reaches the current page's EntryDetailFragment through
 * the pager to leave fullscreen video, then tries an interstitial before finishing. Banners follow
 * the resume, pause and destroy lifecycle and are torn down by destroyBanners.
 */
package feed.reader.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.R;

import java.util.concurrent.TimeUnit;

import app.listeners.BaseActivity2;
import app.listeners.FragmentTask;

import app.tasks.ActivityTask;
import callbacks.FullscreenCallback;
import callbacks.InterstitialLoadCallback;

import app.encoder.ThreadPoolHolder;

import config.RemoteConfig;

import app.theme.ShareDialogFragment;

import share.ShareTarget;

import android.preference.PreferenceManager;

import app.search.EntryDetailFragment;
import app.search.EntryPagerFragment;

import web.FullscreenChromeClient;

import utils.AdLoader;
import utils.AppUtils;

public class EntryDetailsActivity extends BaseActivity2 {

    public static final int DEFAULT_FLAG = 0;
    public boolean backPressed = false;
    /**
     * Comes from intent extra i_bundle or saved key_bundle; it supplies the title fields and the
     * share fields.
     */
    public Bundle entryArgs;
    /**
     * Created anew on each onCreate with the argument 12.
     */
    public ThreadPoolHolder threadPoolHolder;
    /**
     * The action-bar title; saved and restored with the instance.
     */
    public String pageTitle;
    /**
     * Only read back from saved state and shown when non-empty.
     */
    public String pageSubTitle;
    /**
     * Read from the intent only on first creation and not saved, so after recreation it starts
     * false.
     */
    public boolean interstitialLoaded;

    // ads
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * The three banner fields hold whichever network loadBanner created; destroyBanners releases
     * them.
     */
    public com.facebook.ads.AdView facebookBanner;
    public InterstitialAd adMobInterstitial;
    public AdView adMobBanner;
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_entry_details;
    }

    @Override
    public final Class<?> getActivityClass() {
        return EntryDetailsActivity.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils.setAppTheme(this, false);
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so a fresh holder is made on every recreation as well.
        threadPoolHolder = new ThreadPoolHolder(12);
        if (AppUtils.isTabletLayout(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        if (savedInstanceState != null) {
            entryArgs = savedInstanceState.getBundle("key_bundle");
            pageTitle = savedInstanceState.getString("entry_detail_title");
            pageSubTitle = savedInstanceState.getString("entry_detail_sub_title");
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                entryArgs = intent.getBundleExtra("i_bundle");
                interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);

                if (entryArgs != null) {
                    // Title precedence: a non-empty cat_title wins, else a non-empty feed_title,
                    // else the default string; for example cat_title "" with feed_title "Tech"
                    // gives "Tech".
                    pageTitle = getString(R.string.title_activity_entry_details);
                    if (!TextUtils.isEmpty(entryArgs.getString("cat_title"))) {
                        pageTitle = entryArgs.getString("cat_title");
                    } else if (!TextUtils.isEmpty(entryArgs.getString("feed_title"))) {
                        pageTitle = entryArgs.getString("feed_title");
                    }
                }
            }

            // The pager fragment is added even when no entry bundle arrived; on recreation the
            // fragment manager restores it instead.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // enter and exit animations only, none when popping
            transaction.setCustomAnimations(R.anim.entry_enter, R.anim.entry_exit, 0, 0);
            Fragment fragment = new EntryPagerFragment();
            transaction.replace(R.id.fragment_container, fragment, "viewpager");
            transaction.commit();
        }

        // actionBar comes from BaseActivity2; empty title or subtitle values leave the current
        // action-bar text unchanged.
        if (actionBar != null) {
            if (!TextUtils.isEmpty(pageTitle)) {
                actionBar.setTitle(pageTitle);
            }
            if (!TextUtils.isEmpty(pageSubTitle)) {
                actionBar.setSubtitle(pageSubTitle);
            }
        }

        // load banner ads
        loadBanner();

        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean hasSubscription = prefs.getBoolean("has_subscription", false);
        // Unlike the single-entry screen there is no go-home case; only subscription and an
        // already-loaded interstitial skip pre-loading.
        if (!hasSubscription && !interstitialLoaded) {
            // pre-load interstitial ads
            switch (AppUtils.getDefaultInterstitialEntryDetail()) {
                case "facebook":
                    // Any earlier Facebook ad is destroyed before a new one replaces it.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");
                    // The remote-config id is used unless it is blank after trimming, in which
                    // case the AppUtils id is used.
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, TextUtils.isEmpty(facebookId.trim()) ? AppUtils.getFacebookInterstitialId() : facebookId);
                    AdLoader.loadFacebookInterstitial(this, facebookInterstitial);
                    break;

                case "admob":
                    String admobId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
                    AdRequest request = new AdRequest.Builder().build();
                    InterstitialAd.load(this, TextUtils.isEmpty(admobId.trim()) ? AppUtils.getAdmobInterstitialId() : admobId, request, new InterstitialLoadCallback(this, 1));
                    break;

                case "ironSource":
                    AdLoader.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            interstitialLoaded = false;
        }
    }

    /**
     * Subscribers get no banner, and a network name matching none of the cases creates none. Each
     * case takes the remote id when it is non-blank after trimming, else the AppUtils id, and uses
     * the larger banner size on tablet layouts.
     */
    public final void loadBanner() {
        final SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this),
                MODE_PRIVATE);
        final boolean hasSubscription = prefs.getBoolean("has_subscription", false);
        if (!hasSubscription) {
            switch (RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top")) {
                case "facebook":
                    String facebookId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");
                    facebookBanner = new com.facebook.ads.AdView(this,
                            TextUtils.isEmpty(facebookId.trim()) ? AppUtils.getFacebookBannerId() : facebookId,
                            AppUtils.isTabletLayout(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    AdLoader.showFacebookBanner(this, facebookBanner, false);
                    break;

                case "admob":
                    adMobBanner = new AdView(this);
                    String admobId = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");
                    AdLoader.loadAdaptiveBanner(this, adMobBanner, TextUtils.isEmpty(admobId.trim()) ? AppUtils.getAdmobBannerId() : admobId, false);
                    break;

                case "ironSource":
                    String instanceId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_detail");
                    if (TextUtils.isEmpty(instanceId.trim())) {
                        instanceId = AppUtils.getIronSourceBannerId();
                    }
                    // Tablets get the LARGE ironSource size and phones the standard BANNER.
                    ironSourceBanner = IronSource.createBanner(this, AppUtils.isTabletLayout(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);
                    AdLoader.loadIronSourceBanner(this, ironSourceBanner, instanceId, false);
                    break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here the three request codes trigger an app-wide refresh rather than reloading one
        // fragment, and super runs first.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 303) {
            AppUtils.toggleGlobalRefresh(this);
        }
    }

    /**
     * Returns true once a show has been started; onBackPressed finishes directly only on false.
     * For ironSource the instance id falls back from remote config to AppUtils and then to the
     * SDK's default placement.
     */
    public final boolean showInterstitial() {
        switch (AppUtils.getDefaultInterstitialEntryDetail()) {
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "admob":
                if (adMobInterstitial != null) {
                    adMobInterstitial.setFullScreenContentCallback(new FullscreenCallback(this, 1));
                    adMobInterstitial.show(this);
                    return true;
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    String instanceId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");
                    if (TextUtils.isEmpty(instanceId.trim())) {
                        instanceId = AppUtils.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(instanceId)) {
                        IronSource.showInterstitial(instanceId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    public void onClickButton(View view) {
        // Requires entryArgs to be set; b_url is passed in two argument positions.
        Bundle bundle = AppUtils.createShareBundle(entryArgs.getString("post_id", null), entryArgs.getString("title"), entryArgs.getString("b_url"), entryArgs.getString("thumb_url"), entryArgs.getString("b_url"), getString(R.string.deep_link_app_scheme));
        // Four buttons share straight to a fixed target; ll_other opens the share dialog so the
        // user can pick.
        if (view.getId() == R.id.ll_ws) {
            ShareTarget target = ShareTarget.WHATSAPP;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_fb) {
            ShareTarget target = ShareTarget.FACEBOOK;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_tg) {
            ShareTarget target = ShareTarget.TELEGRAM;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_tw) {
            ShareTarget target = ShareTarget.TWITTER;
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.share(this, bundle, target);
        } else if (view.getId() == R.id.ll_other) {
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(bundle);
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        }
    }

    @Override
    public final void onBackPressed() {
        EntryDetailFragment entryFragment = null;
        // Any failure in the lookup, such as a cast mismatch, is swallowed and leaves
        // entryFragment null, so the back press proceeds normally.
        try {
            ViewPager2 pager = findViewById(R.id.view_pager);
            if (pager != null && pager.getAdapter() != null) {
                int page = pager.getCurrentItem();
                // ViewPager2 tags its page fragments with "f" + item id
                String tag = "f" + pager.getAdapter().getItemId(page);
                // Page fragments live in the pager fragment's child manager, so the lookup goes
                // through the viewpager fragment rather than the activity's manager.
                EntryPagerFragment pagerFragment = (EntryPagerFragment) getSupportFragmentManager().findFragmentByTag("viewpager");
                if (pagerFragment != null) {
                    entryFragment = (EntryDetailFragment) pagerFragment.getChildFragmentManager().findFragmentByTag(tag);
                }
            }
        } catch (Exception ignored) {
        }

        if (entryFragment != null) {
            FullscreenChromeClient webChromeClient = entryFragment.webChromeClient;
            // A video in fullscreen custom view takes the back press, and the activity stays open.
            if (webChromeClient != null && webChromeClient.inCustomView) {
                webChromeClient.onHideCustomView();
                return;
            }
        }

        backPressed = true;
        // When an interstitial does show, the activity is not finished here; backPressed was
        // already set.
        if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
            if (!showInterstitial()) {
                super.onBackPressed();
                AppUtils.applyFadeTransition(this);
            }
        } else {
            super.onBackPressed();
            AppUtils.applyFadeTransition(this);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // bannerHandler is inherited from BaseActivity2.
        long delay = AppUtils.getBannerShowDelayMillis();
        // Runs ActivityTask after the configured banner delay each time the activity restarts;
        // toMillis on a millisecond value leaves it unchanged.
        bannerHandler.postDelayed(new ActivityTask(this, 0), TimeUnit.MILLISECONDS.toMillis(delay));

        // Only shows when the app is in the foreground and the remote flag is on.
        if (AppLifecycleObserver.isForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitial();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is registered on every resume and removed only in onDestroy; the AdMob
        // banner is resumed and ironSource is told the activity resumed.
        AppUtils.registerPrefsListener(this, resumeListener);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        IronSource.onResume(this);
    }

    @Override
    public final void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        // When ironSource supplies the top banner, every banner is torn down on each pause and the
        // container is emptied, not merely paused.
        if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top"))) {
            destroyBanners();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * The FragmentTask argument is 4 here and 3 in EntryDetailActivity.
     */
    public final FragmentTask resumeListener = new FragmentTask(4, this);

    @Override
    public final void onDestroy() {
        AppUtils.unregisterPrefsListener(this, resumeListener);
        // Banners are released before the Facebook interstitial and before super.onDestroy.
        destroyBanners();

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    /**
     * Only facebookBanner is set to null afterwards; the AdMob and ironSource fields keep their
     * references. Emptying fl_banner_ad removes whatever banner view was placed there.
     */
    public final void destroyBanners() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }

        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        RelativeLayout bannerAdContainer = findViewById(R.id.fl_banner_ad);
        if (bannerAdContainer != null) {
            bannerAdContainer.removeAllViews();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values that onCreate reads back on recreation.
        outState.putBundle("key_bundle", entryArgs);
        outState.putString("entry_detail_title", pageTitle);
        outState.putString("entry_detail_sub_title", pageSubTitle);
    }
}
