/*
 * Builds the home screen and runs its ads. onCreate applies the theme before the layout, adds
 * FeedTabsFragment only on a fresh start, registers a preference listener, starts the interstitial
 * load and posts two MainActivityDelayedTask jobs after the remote banner delay. showBanner builds
 * the top or bottom banner of whichever network remote config names, after destroying every
 * earlier banner of that slot. The subscription flag in preferences is checked before each
 * interstitial load and each banner. onDestroy unregisters the listener and clears both banner
 * slots.
 */
package feed.reader.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.concurrent.TimeUnit;

import app.listeners.BaseActivity;
import app.listeners.FragmentTask;
import app.listeners.InterstitialLoadCallback;
import app.listeners.MainActivityDelayedTask;
import app.category.CategoryFragment;
import app.search.FeedTabsFragment;
import app.theme.ThemePickerDialogFragment;
import callbacks.FullscreenCallback;
import config.RemoteConfig;
import feed.reader.app.R;
import rating.RateAppState;
import utils.AdLoader;
import utils.AppUtils;

/**
 * The home screen: the toolbar, the home fragment (FeedTabsFragment) in its container, the top and
 * bottom banners of the network that remote config picks and an AdMob interstitial. Subscribers
 * get no ads.
 */
public class MainActivity extends BaseActivity {

    /** Flag value FragmentTask reads with this screen's kind. */
    public static final int DEFAULT_FLAG = 0;

    /** How many times the home screen was created in this process. */
    public static int launchCount;

    /**
     * Null when the inflated layout has no app_bar_layout view.
     */
    public AppBarLayout appBarLayout;
    /**
     * Non-null only between a finished load and the next show; showInterstitial clears it before
     * showing.
     */
    public InterstitialAd interstitialAd;
    public boolean interstitialOpened;
    /** True while the banners wait for the configured delay after start. */
    public boolean bannerDelayActive;

    /**
     * Each slot keeps its banner here so the destroy methods can release it, whichever network
     * built it.
     */
    public AdView admobTopBanner, admobBottomBanner;
    public com.facebook.ads.AdView facebookTopBanner, facebookBottomBanner;
    public IronSourceBannerLayout ironSourceTopBanner, ironSourceBottomBanner;

    /** Kept in a field: SharedPreferences holds its listeners weakly. */
    public final FragmentTask prefListener = new FragmentTask(1, this);

    @Override
    public Class<?> getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        AppUtils.setAppTheme(this, true);
        super.onCreate(savedInstanceState);
        // Also counts recreations, such as after a rotation, since onCreate runs again then.
        launchCount++;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setToolbar(toolbar);
        }
        appBarLayout = findViewById(R.id.app_bar_layout);
        // After a recreation the fragment manager restores the existing fragment; replacing again
        // would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new FeedTabsFragment(), "frag_feed_tabs")
                    .commit();
        }
        // Paired with the unregister in onDestroy; the listener field keeps the object reachable
        // meanwhile.
        AppUtils.registerPrefsListener(this, prefListener);
        loadInterstitial();
        // The banners show once the configured delay has passed.
        bannerDelayActive = true;
        // The value is in milliseconds; toMillis below leaves it unchanged, so 3000 waits three
        // seconds.
        long delayMillis = AppUtils.getBannerShowDelayMillis();
        Handler handler = new Handler(Looper.getMainLooper());
        // Both jobs use one main-thread handler and the same delay, so mode 0 runs before mode 2.
        handler.postDelayed(new MainActivityDelayedTask(this, 0), TimeUnit.MILLISECONDS.toMillis(delayMillis));
        handler.postDelayed(new MainActivityDelayedTask(this, 2), TimeUnit.MILLISECONDS.toMillis(delayMillis));
    }

    /**
     * Read fresh on every call, so a purchase made while the screen is open stops later ads; false
     * when the key is unset.
     */
    private boolean hasSubscription() {
        SharedPreferences prefs = AppUtils.getPreferences(this);
        return prefs.getBoolean("has_subscription", false);
    }

    /** Loads the AdMob interstitial; the load callback stores it in interstitialAd. */
    public void loadInterstitial() {
        if (hasSubscription()) {
            return;
        }
        // The result arrives asynchronously, so interstitialAd stays null until the callback runs.
        InterstitialAd.load(this, AppUtils.getAdmobInterstitialId(), new AdRequest.Builder().build(),
                new InterstitialLoadCallback(this, this, 0));
    }

    /**
     * True while a loaded ad waits to be shown.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    /**
     * Shows the loaded interstitial once; its close tells the listening lists (which open a pending
     * entry). The next one is loaded right away.
     */
    public void showInterstitial(Activity activity) {
        // Reading into a local and clearing the field first means a second call made while the ad
        // is up returns early.
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            return;
        }
        interstitialAd = null;
        // The callback is attached before show so the close event reaches it.
        ad.setFullScreenContentCallback(new FullscreenCallback(this, 3));
        ad.show(activity);
        // Loading straight away gives the next show an ad ready; for subscribers this load returns
        // early.
        loadInterstitial();
    }

    public void showTopBanner() {
        // The remote config value names the network, e.g. "admob" for an adaptive AdMob banner.
        showBanner(true, RemoteConfig.getInstance().getString("default_banner_ads_main_activity_top"));
    }

    public void showBottomBanner() {
        showBanner(false, RemoteConfig.getInstance().getString("default_banner_ads_main_activity"));
    }

    /** Loads a banner of the named network ("admob", "facebook" or "ironSource") at the top or bottom. */
    private void showBanner(boolean top, String network) {
        // Nothing is built for subscribers or for a screen that is closing, where the banner could
        // not be shown.
        if (hasSubscription() || isFinishing() || isDestroyed()) {
            return;
        }
        // The slot is emptied first, so switching from "admob" to "facebook" leaves no earlier
        // banner or view behind.
        if (top) {
            destroyTopBanners();
        } else {
            destroyBottomBanners();
        }
        switch (network) {
            case "admob": {
                AdView adView = new AdView(this);
                if (top) {
                    admobTopBanner = adView;
                } else {
                    admobBottomBanner = adView;
                }
                AdLoader.loadAdaptiveBanner(this, adView, AppUtils.getAdmobBannerId(), top);
                break;
            }
            case "facebook": {
                // Tablet layouts get the 90 dp high Facebook banner, phones the 50 dp one.
                AdSize adSize = AppUtils.isTabletLayout(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppUtils.getFacebookBannerId(), adSize);
                if (top) {
                    facebookTopBanner = adView;
                } else {
                    facebookBottomBanner = adView;
                }
                AdLoader.showFacebookBanner(this, adView, top);
                break;
            }
            case "ironSource": {
                // Tablet layouts take the larger IronSource size, phones the standard banner.
                IronSourceBannerLayout layout = IronSource.createBanner(this, AppUtils.isTabletLayout(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);
                if (top) {
                    ironSourceTopBanner = layout;
                } else {
                    ironSourceBottomBanner = layout;
                }
                AdLoader.loadIronSourceBanner(this, layout, AppUtils.getIronSourceBannerId(), top);
                break;
            }
            // An unrecognised network name leaves the slot empty after the clear above.
            default:
                break;
        }
    }

    /**
     * Can be called with nothing loaded: each null check skips an empty network, and the container
     * is cleared of whatever views it holds.
     */
    public void destroyTopBanners() {
        if (admobTopBanner != null) {
            admobTopBanner.destroy();
            admobTopBanner = null;
        }
        if (facebookTopBanner != null) {
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }
        if (ironSourceTopBanner != null) {
            // IronSource banners are released through the SDK call, not through a method on the
            // layout.
            IronSource.destroyBanner(ironSourceTopBanner);
            ironSourceTopBanner = null;
        }
        RelativeLayout container = findViewById(R.id.top_ad_container);
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void destroyBottomBanners() {
        if (admobBottomBanner != null) {
            admobBottomBanner.destroy();
            admobBottomBanner = null;
        }
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }
        if (ironSourceBottomBanner != null) {
            IronSource.destroyBanner(ironSourceBottomBanner);
            ironSourceBottomBanner = null;
        }
        RelativeLayout container = findViewById(R.id.bottom_ad_container);
        if (container != null) {
            container.removeAllViews();
        }
    }

    /** The home menu; the home fragments prepare its items (search, layout). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home menu's own items: the modules screen (whose search is the YouTube search), the radio,
     * the theme picker and the rate dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.modules) {
            // Added to the back stack, so Back returns to the feed tabs.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new CategoryFragment(), "frag_category")
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.search && getSupportFragmentManager().findFragmentByTag("frag_category") != null) {
            AppUtils.openYoutubeSearch(this, new Bundle());
        } else if (id == R.id.radio) {
            startActivity(new Intent(this, RadioPlayerActivity.class));
        } else if (id == R.id.theme) {
            new ThemePickerDialogFragment().show(getSupportFragmentManager(), "theme_picker");
        } else if (id == R.id.rate) {
            new RateAppState(this).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled here.
        return true;
    }

    /** Rebuilds the options menu (after the remote config changed it). */
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        // IronSource is paused before super.onPause, mirroring the resume order.
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered and both banner slots destroyed before super.onDestroy.
        AppUtils.unregisterPrefsListener(this, prefListener);
        destroyTopBanners();
        destroyBottomBanners();
        super.onDestroy();
    }
}
