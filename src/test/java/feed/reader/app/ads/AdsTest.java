package feed.reader.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Entry;
import app.search.FeedTabsFragment;

import com.google.android.gms.ads.nativead.NativeAdView;

import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import utils.AppUtils;

/** Job 16: the banners of the network remote config picks, the interstitial flow, native ads in the list, no ads for subscribers. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Starts the app from its launcher with these remote config values. */
    private static MainActivity startApp(Object... config) throws Exception {
        AppTestEnv.remoteConfig(config);
        AppTestEnv.initWorkManager();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The "Ad" placeholder shown inside a container, or null. */
    private static View placeholder(View view) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = placeholder(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity screen, int containerId) {
        View container = screen.findViewById(containerId);
        return container.isShown() && placeholder(container) != null;
    }

    @Test
    public void admobChosenForTheTopSlotShowsItsBanner() throws Exception {
        MainActivity main = startApp("default_banner_ads_main_activity_top", "admob",
                "admob_banner_id", "ca-app-pub-3940256099942544/6300978111");
        assertTrue(shows(main, R.id.top_ad_container));
        assertFalse(shows(main, R.id.bottom_ad_container));
    }

    @Test
    public void audienceNetworkChosenForTheBottomSlotShowsItsBanner() throws Exception {
        MainActivity main = startApp("default_banner_ads_main_activity", "facebook",
                "facebook_banner_id", "1234567890_1234567890");
        assertTrue(shows(main, R.id.bottom_ad_container));
        assertFalse(shows(main, R.id.top_ad_container));
    }

    @Test
    public void ironSourceChosenForTheTopSlotShowsItsBanner() throws Exception {
        MainActivity main = startApp("default_banner_ads_main_activity_top", "ironSource",
                "ironSource_banner_id", "HomeBanner");
        assertTrue(shows(main, R.id.top_ad_container));
    }

    @Test
    public void failedLoadsLeaveTheContainersEmptyAndTheScreenUsable() throws Exception {
        // No unit ids configured: the built-in YOUR_..._ID placeholders cannot load.
        MainActivity main = startApp("default_banner_ads_main_activity_top", "admob",
                "default_banner_ads_main_activity", "ironSource");
        assertFalse(shows(main, R.id.top_ad_container));
        assertFalse(shows(main, R.id.bottom_ad_container));
        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("frag_feed_tabs"));
    }

    @Test
    public void anEntryTapShowsTheLoadedInterstitialAndItsCloseOpensTheEntry() throws Exception {
        HomeScreen home = new HomeScreen();
        try {
            home.store(home.entry(home.first, "Home story", 1));
            AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true,
                    "admob_interstitial_id", "ca-app-pub-3940256099942544/1033173712");
            MainActivity main = HomeScreen.startHome();
            HomeScreen.settle(main::isInterstitialLoaded);
            HomeScreen.firstRow(HomeScreen.tabs(main), 0).performClick();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertNull(shadowOf(main).peekNextStartedActivity());

            ad.dismiss();
            HomeScreen.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(home.stored("Home story").id, opened.getBundleExtra("i_bundle").getInt("entry_id"));
        } finally {
            home.close();
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void theHomeListShowsNativeAdRowsAmongTheEntriesButNotForSubscribers() throws Exception {
        HomeScreen home = new HomeScreen();
        try {
            for (int i = 1; i <= 3; i++) {
                Entry entry = home.entry(home.first, "Story " + i, 1);
                entry.dateMillis -= i * 1000;
                home.store(entry);
            }
            AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true, "default_admob_ad_type_entry_list", "native",
                    "show_ads_entry_list_categories", true, "first_ad_index_entry_list", 1,
                    "admob_native_id_entry_list", "ca-app-pub-3940256099942544/2247696110");
            MainActivity main = HomeScreen.startHome();
            FeedTabsFragment tabs = HomeScreen.tabs(main);
            HomeScreen.settle(() -> HomeScreen.list(tabs, 0) != null && HomeScreen.list(tabs, 0).getChildCount() == 4);
            RecyclerView list = HomeScreen.list(tabs, 0);
            assertTrue(list.getChildAt(1) instanceof NativeAdView);
            assertNotNull(placeholder(list.getChildAt(1)));
            // The row after the ad opens its own entry.
            list.getChildAt(2).performClick();
            assertEquals(home.stored("Story 2").id, shadowOf(main).getNextStartedActivity().getBundleExtra("i_bundle").getInt("entry_id"));

            AppUtils.getPreferences(main).edit().putBoolean("has_subscription", true).commit();
            FeedTabsFragment subscriber = HomeScreen.tabs(HomeScreen.startHome());
            HomeScreen.settle(() -> HomeScreen.list(subscriber, 0) != null && HomeScreen.list(subscriber, 0).getChildCount() == 3);
            assertEquals(3, HomeScreen.list(subscriber, 0).getAdapter().getItemCount());
        } finally {
            home.close();
        }
    }

    @Test
    public void subscribersGetNoBannerAndNoInterstitial() throws Exception {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("has_subscription", true).commit();
        MainActivity main = startApp("default_banner_ads_main_activity_top", "admob",
                "default_banner_ads_main_activity", "facebook",
                "admob_banner_id", "ca-app-pub-3940256099942544/6300978111",
                "facebook_banner_id", "1234567890_1234567890",
                "admob_interstitial_id", "ca-app-pub-3940256099942544/1033173712");
        assertFalse(shows(main, R.id.top_ad_container));
        assertFalse(shows(main, R.id.bottom_ad_container));
        assertFalse(main.isInterstitialLoaded());
    }
}
