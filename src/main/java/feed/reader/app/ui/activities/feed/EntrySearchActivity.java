/*
 * Hosts a search screen: a toolbar with up navigation, a SearchFragment placed into the container
 * on first creation, and a bottom banner ad from the network that remote config names for this
 * screen. loadBannerAd always tears down any earlier banner through destroyAds before building a
 * new one. So onCreate, the delayed reload that onRestart posts, and the ironSource teardown in
 * onPause all work on the same three banner fields and the banner container. Subscribers get no
 * banner, and onDestroy cancels any pending reload before freeing the ads.
 */
package feed.reader.app.ui.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.reader.app.R;

import app.search.SearchFragment;

import androidx.appcompat.app.ActionBar;

import java.util.concurrent.TimeUnit;

import app.listeners.BaseActivity;

import config.RemoteConfig;

import android.preference.PreferenceManager;

import utils.AdLoader;
import utils.AppUtils;

public class EntrySearchActivity extends BaseActivity {

    /**
     * Used as the pop-enter and pop-exit animations; 0 means back-stack pops run without
     * animation.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * One loadBannerAd call creates at most one of these three banners, picked by the remote
     * config switch.
     */
    public com.google.android.gms.ads.AdView admobBannerView;
    public AdView facebookBannerView;
    public IronSourceBannerLayout ironSourceBanner;
    /** Runs the banner reload that onRestart posts; cleared at destroy. */
    public final Handler bannerHandler = new Handler();

    @Override
    public final Class getActivityClass() {
        return EntrySearchActivity.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils.setAppTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_search);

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

        // Attach the search fragment, passing on the intent args if any
        Intent intent = getIntent();
        Bundle iBundle = null;

        // Only on first creation; after a recreate the fragment manager restores the fragment
        // itself, and replacing here would build a fresh one.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = null;
            if (intent != null && intent.getExtras() != null) {
                iBundle = intent.getBundleExtra("i_bundle");
                // A missing or empty bundle leaves fragment null, so the fallback below makes a
                // SearchFragment with no arguments; for example, an i_bundle of {} ends there.
                if (iBundle != null && !iBundle.isEmpty()) {
                    fragment = new SearchFragment();
                    fragment.setArguments(iBundle);
                }
            }
            if (fragment == null) {
                fragment = new SearchFragment();
            }
            ft.setCustomAnimations(R.anim.search_expand,
                    R.anim.search_shrink,
                    DEFAULT_FLAG,
                    DEFAULT_FLAG);
            // replace rather than add, so the container holds only this fragment.
            ft.replace(R.id.container, fragment, null);
            ft.commit();
        }

        // Runs on every onCreate, recreations included, because it is outside the
        // savedInstanceState check.
        loadBannerAd();
    }

    /**
     * Each step is null-guarded, so with no banner loaded the call only empties banner_container.
     * Only the Facebook field is reset to null here.
     */
    public final void destroyAds() {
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
    }

    public final void loadBannerAd() {
        // A banner loaded before (the one an onRestart reload replaces) is freed first.
        destroyAds();
        // The subscription flag comes from the default shared preferences; a missing key counts as
        // not subscribed.
        if (!getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getBoolean("has_subscription", false)) {
            String defaultBanner = RemoteConfig.getInstance().getString("default_banner_ads_entry_search");
            // A config value other than the three network names matches no case and leaves the
            // screen without a banner.
            switch (defaultBanner) {
                case "admob":
                    admobBannerView = new com.google.android.gms.ads.AdView(this);
                    String admobBanner = RemoteConfig.getInstance().getString("admob_banner_id_entry_search");
                    // Trimming makes a whitespace-only id fall back to the app default too.
                    if (TextUtils.isEmpty(admobBanner.trim())) {
                        admobBanner = AppUtils.getAdmobBannerId();
                    }
                    AdLoader.loadAdaptiveBanner(this, admobBannerView, admobBanner, true);
                    break;
                case "facebook":
                    String bannerId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_search");
                    if (TextUtils.isEmpty(bannerId.trim())) {
                        bannerId = AppUtils.getFacebookBannerId();
                    }
                    // Tablet layouts get the 90dp Facebook banner and phones the 50dp one; the
                    // ironSource branch makes the same choice with LARGE and BANNER.
                    AdSize adSize = AppUtils.isTabletLayout(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBannerView = new AdView(this, bannerId, adSize);
                    AdLoader.showFacebookBanner(this, facebookBannerView, true);
                    break;
                case "ironSource":
                    String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_search");
                    if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                        ironSourceBannerId = AppUtils.getIronSourceBannerId();
                    }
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
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        long bannerShowDelay = AppUtils.getBannerShowDelayMillis();
        // The delay is already in milliseconds and reaches postDelayed unchanged; the reload then
        // replaces the banner through destroyAds.
        bannerHandler.postDelayed(this::loadBannerAd, TimeUnit.MILLISECONDS.toMillis(bannerShowDelay));
    }

    @Override
    public final void onPause() {
        if (admobBannerView != null) {
            admobBannerView.pause();
        }

        // iS only
        if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_search"))) {
            destroyAds();
        }

        super.onPause();
        // The IronSource SDK is told about pause and resume on each transition, whichever banner
        // network is configured.
        IronSource.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
        IronSource.onResume(this);
    }

    @Override
    public final void onDestroy() {
        // Drops the pending reload first, so loadBannerAd cannot run after the activity is gone.
        bannerHandler.removeCallbacksAndMessages(null);
        destroyAds();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The fade is applied after super.onBackPressed has started finishing the activity.
        AppUtils.applyFadeTransition(this);
    }
}
