/*
 * Base activity that sets up a subclass layout, makes the toolbar the action bar with an up arrow,
 * and loads one top banner from ironSource, AdMob or Facebook, picked by a remote config string,
 * unless the user has a subscription. onCreate loads the banner. onResume registers prefListener
 * and resumes AdMob banners. onPause pauses them and drops top banners when ironSource is the
 * configured network. onRestart posts a delayed banner task on bannerHandler. onDestroy
 * unregisters the listener, cancels those tasks and destroys every banner. The options menu adds a
 * font size picker.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.concurrent.TimeUnit;

import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import feed.reader.app.R;
import utils.AdLoader;
import utils.AppUtils;

public abstract class BaseActivity2 extends BaseActivity {
    /**
     * Banner views per network and slot; any of them may be null, so every lifecycle method checks
     * before calling into them.
     */
    public AdView admobTopBanner, admobBottomBanner;
    public com.facebook.ads.AdView facebookTopBanner, facebookBottomBanner;
    public IronSourceBannerLayout ironSourceTopBanner,ironSourceBottomBanner;
    /** Runs the banner tasks that onRestart posts; cleared at destroy. */
    public final Handler bannerHandler = new Handler();
    public ActionBar actionBar;
    /**
     * A kind 0 FragmentTask bound to this activity; its branch hides or re-shows banners when
     * "is_temporary_hide_ad" changes. It is registered in onResume and unregistered in onDestroy.
     */
    public final FragmentTask prefListener = new FragmentTask(0, this);

    /**
     * onCreate sets the content view, toolbar and banner only when this returns a value above
     * zero; zero or a negative value skips all of that set-up.
     */
    public abstract int getLayoutId();

    @Override
    public final void setSupportActionBar(Toolbar toolbar) {
        try {
            super.setSupportActionBar(toolbar);
        } catch (Exception ignored) {}
    }

    /**
     * Destroys whichever top banner views exist, then empties the top container so no dead view
     * stays on screen. Only the Facebook field is reset to null here.
     */
    public final void destroyTopBanners() {
        if (admobTopBanner != null) {
            admobTopBanner.destroy();
        }
        if (facebookTopBanner != null) {
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }
        if (ironSourceTopBanner != null) {
            IronSource.destroyBanner(ironSourceTopBanner);
        }
        // The container may be absent from a subclass layout, hence the null check.
        RelativeLayout container = findViewById(R.id.banner_container_top);
        if (container != null) {
            container.removeAllViews();
        }
    }
    public final void destroyBottomBanners() {
        if (admobBottomBanner != null) {
            admobBottomBanner.destroy();
        }
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }
        if (ironSourceBottomBanner != null) {
            IronSource.destroyBanner(ironSourceBottomBanner);
        }
        RelativeLayout container = findViewById(R.id.banner_container_bottom);
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void loadBanner() {
        // Reads the app's default preferences file in private mode (0); a subscriber gets no
        // banner at all.
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), 0);
        if (!prefs.getBoolean("has_subscription", false)) {
            // Maps the remote string to a network code: "ironSource" keeps the initial 0, "admob"
            // gives 1, "facebook" gives 2, and any other value, the empty string included, gives
            // -1, which loads nothing.
            String networkStr = config.RemoteConfig.getInstance().getString("default_banner_ads_entry_detail");
            int network = 0;
            switch (networkStr) {
                case "ironSource":
                    break;
                case "admob":
                    network = 1;
                    break;
                case "facebook":
                    network = 2;
                    break;
                default:
                    network = -1;
                    break;
            }
            switch (network) {
                case 0:
                    String firstValue = config.RemoteConfig.getInstance().getString("ironSource_banner_id_entry_detail");
                    // A remote unit id that is blank after trimming falls back to the built-in id;
                    // for example "  " uses AppUtils.getIronSourceBannerId(). A non-blank value is
                    // passed untrimmed.
                    String unitId1 = TextUtils.isEmpty(firstValue.trim()) ? AppUtils.getIronSourceBannerId() : firstValue;
                    // A tablet layout gets the LARGE size, every other layout the standard BANNER
                    // size.
                    ironSourceTopBanner = IronSource.createBanner(this, AppUtils.isTabletLayout(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);
                    AdLoader.loadIronSourceBanner(this, ironSourceTopBanner, unitId1, true);
                    break;
                case 1:
                    admobTopBanner = new AdView(this);
                    String firstValue1 = config.RemoteConfig.getInstance().getString("admob_banner_id_entry_detail");
                    String unitId3 = TextUtils.isEmpty(firstValue1.trim()) ? AppUtils.getAdmobBannerId() : firstValue1;
                    AdLoader.loadAdaptiveBanner(this, admobTopBanner, unitId3, true);
                    break;
                case 2:
                    String firstValue2 = config.RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail");
                    String unitId2 = TextUtils.isEmpty(firstValue2.trim()) ? AppUtils.getFacebookBannerId() : firstValue2;
                    // Facebook takes the unit id and size at construction: 90 dp height on tablet
                    // layouts, 50 dp otherwise.
                    AdSize adSize = AppUtils.isTabletLayout(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookTopBanner = new com.facebook.ads.AdView(this, unitId2, adSize);
                    AdLoader.showFacebookBanner(this, facebookTopBanner, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId() is called twice, so it must return the same value each time.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            actionBar = getActionBarWrapper();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }
            // The banner is requested only after setContentView, and only when a layout was set.
            loadBanner();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_feed, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered first so a preference change during teardown cannot start
        // new banner work. Clearing bannerHandler then cancels a pending onRestart task before the
        // banners it would touch are destroyed.
        AppUtils.unregisterPrefsListener(this, prefListener);
        bannerHandler.removeCallbacksAndMessages(null);
        destroyTopBanners();
        destroyBottomBanners();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_font_size) {
            // The stored font size is a string index, "2" by default, and it becomes the checked
            // row of the dialog. A non-numeric stored value makes Integer.parseInt throw
            // NumberFormatException.
            int selectedFontIndex = Integer.parseInt(AppUtils.getPreferences(this).getString("entry_detail_font_size", "2"));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_preferences_entry_detail_font_size);
            // The click listener receives the index that was checked when the dialog opened.
            builder.setSingleChoiceItems(getResources().getStringArray(R.array.entry_detail_font_sizes_titles), selectedFontIndex, new FontSizeClickListener(this, selectedFontIndex));
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (admobTopBanner != null) {
            admobTopBanner.pause();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.pause();
        }
        // AdMob banners are only paused, but when the remote network is "ironSource" the top
        // banners are destroyed outright; onRestart later posts a banner task after the configured
        // delay.
        String firstAd = config.RemoteConfig.getInstance().getString("default_banner_ads_entry_detail");
        if ("ironSource".equals(firstAd)) {
            destroyTopBanners();
        }
        super.onPause();
        // IronSource.onPause runs after super.onPause, mirroring IronSource.onResume in onResume.
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Tints the font size and next icons only if this menu contains them.
        MenuItem item = menu.findItem(R.id.menu_font_size);
        if (item != null) {
            AppUtils.tintMenuIcon(this, item);
        }
        MenuItem item2 = menu.findItem(R.id.menu_next);
        if (item2 != null) {
            AppUtils.tintMenuIcon(this, item2);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        long delayMs = AppUtils.getBannerShowDelayMillis();
        // TimeUnit.MILLISECONDS.toMillis returns its input unchanged, so the delay is used as
        // milliseconds as given. The task is posted on bannerHandler so onDestroy can cancel it.
        bannerHandler.postDelayed(new BannerAdRunnable(this, 0), TimeUnit.MILLISECONDS.toMillis(delayMs));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so preference changes made while another screen
        // was in front reach prefListener again once this one returns.
        AppUtils.registerPrefsListener(this, prefListener);
        if (admobTopBanner != null) {
            admobTopBanner.resume();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.resume();
        }
        IronSource.onResume(this);
    }
}
