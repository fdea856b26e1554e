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




import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.ui.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import utils.AppUtils;

/** Job 16: the banners of the network remote config picks, the interstitial flow, no ads for subscribers. */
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
