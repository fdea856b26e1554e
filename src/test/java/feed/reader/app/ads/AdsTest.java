/*
 * Robolectric tests of where ads appear. The banner tests check which container shows a banner for
 * the network that remote config names for each slot. Other tests check the interstitial shown
 * before an entry opens, the native and rectangle ad rows placed among the home's entries and a
 * YouTube module's videos, and that subscribers get none of these. A loaded ad is recognised by a
 * TextView reading "Ad" somewhere inside it. The helpers start the app from its launcher with
 * remote config given as key and value pairs; tests that store data use a HomeScreen and close it
 * in finally. The h1600dp qualifier makes the screen tall enough for every row to be laid out,
 * since row counts are read from getChildCount.
 */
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

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Entry;
import app.category.CategoryFragment;
import app.model.YoutubeVideo;
import app.search.EntryListFragment;
import app.search.FeedTabsFragment;
import app.dispatch.ResourceFactory;
import app.registry.FactoryRegistry;
import app.ui.feed.VideoListFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import feed.reader.app.R;
import feed.reader.app.StartActivity;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import utils.AppUtils;

/** The banners of the network remote config picks, the interstitial flow, ad rows in the home and module lists, no ads for subscribers. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Starts the app from its launcher with these remote config values. */
    private static MainActivity startApp(Object... config) throws Exception {
        // The config is written before WorkManager is set up and the launcher runs, so the start
        // reads these values. The final idle runs work the home posted while it was set up.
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
        // contentEquals compares the text as a CharSequence, so spanned text also matches. The
        // search is depth-first and returns the first match.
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
        // isShown also requires every ancestor to be visible, so a hidden container still holding
        // a placeholder does not count as showing.
        return container.isShown() && placeholder(container) != null;
    }

    @Test
    public void admobChosenForTheTopSlotShowsItsBanner() throws Exception {
        // This key picks the network for the top slot only, so the bottom container must show
        // nothing.
        MainActivity main = startApp("default_banner_ads_main_activity_top", "admob",
                "admob_banner_id", "ca-app-pub-3940256099942544/6300978111");
        assertTrue(shows(main, R.id.top_ad_container));
        assertFalse(shows(main, R.id.bottom_ad_container));
    }

    @Test
    public void audienceNetworkChosenForTheBottomSlotShowsItsBanner() throws Exception {
        // This key, without the _top suffix, picks the network for the bottom slot.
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
    public void dispatchHandsTheCallToEachRegisteredFactory() {
        List<Object[]> calls = new ArrayList<>();
        // The method reference makes a Factory that records each argument array it receives.
        // Removing it in finally leaves the static registry as it was, even if dispatch throws.
        // dispatch("loaded", 1) must reach it exactly once, with ["loaded", 1].
        FactoryRegistry.Factory factory = calls::add;
        FactoryRegistry.factories.add(factory);
        try {
            ResourceFactory.dispatch("loaded", 1);
        } finally {
            FactoryRegistry.factories.remove(factory);
        }
        assertEquals(1, calls.size());
        assertEquals(java.util.Arrays.asList("loaded", 1), java.util.Arrays.asList(calls.get(0)));
    }

    @Test
    public void failedLoadsLeaveTheContainersEmptyAndTheScreenUsable() throws Exception {
        // No unit ids configured: the built-in YOUR_..._ID placeholders cannot load.
        MainActivity main = startApp("default_banner_ads_main_activity_top", "admob",
                "default_banner_ads_main_activity", "ironSource");
        // Both slots have a network but no loadable id, so neither container shows a placeholder,
        // and the home stays open with its feed tabs.
        assertFalse(shows(main, R.id.top_ad_container));
        assertFalse(shows(main, R.id.bottom_ad_container));
        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("frag_feed_tabs"));
    }

    @Test
    public void anEntryTapShowsTheLoadedInterstitialAndItsCloseOpensTheEntry() throws Exception {
        HomeScreen home = new HomeScreen();
        try {
            // The entry is stored before the home starts, so the first tab's list has a row to
            // tap.
            home.store(home.entry(home.first, "Home story", 1));
            AppTestEnv.remoteConfig("is_show_feed_categories_tab_layout", true,
                    "admob_interstitial_id", "ca-app-pub-3940256099942544/1033173712");
            MainActivity main = HomeScreen.startHome();
            // Waits until the interstitial reports itself loaded before tapping.
            HomeScreen.settle(main::isInterstitialLoaded);
            // The tap shows the ad dialog and starts no activity yet.
            HomeScreen.firstRow(HomeScreen.tabs(main), 0).performClick();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertNull(shadowOf(main).peekNextStartedActivity());

            // Only dismissing the ad opens the entry. The settle waits for the recorded start,
            // whose i_bundle carries the stored entry's id.
            ad.dismiss();
            HomeScreen.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(home.stored("Home story").id, opened.getBundleExtra("i_bundle").getInt("entry_id"));
        } finally {
            home.close();
        }
    }

    /** Three stories on the home, newest first. */
    private static HomeScreen homeWithStories() throws Exception {
        HomeScreen home = new HomeScreen();
        for (int i = 1; i <= 3; i++) {
            Entry entry = home.entry(home.first, "Story " + i, 1);
            // Each story is moved i seconds into the past: Story 1 by 1 s and Story 3 by 3 s, so
            // the list order is Story 1, 2, 3.
            entry.dateMillis -= i * 1000;
            home.store(entry);
        }
        return home;
    }

    /** The home's first list, started from the launcher with these remote config values, once it shows this many rows. */
    private static RecyclerView homeList(int rows, Object... config) throws Exception {
        AppTestEnv.remoteConfig(config);
        FeedTabsFragment tabs = HomeScreen.tabs(HomeScreen.startHome());
        // Waits until the first list exists and lays out exactly this many children. For example,
        // three stories plus one ad row give 4.
        HomeScreen.settle(() -> HomeScreen.list(tabs, 0) != null && HomeScreen.list(tabs, 0).getChildCount() == rows);
        return HomeScreen.list(tabs, 0);
    }

    /** The bundle of the entry or video that the tap on this row opened. */
    private static android.os.Bundle opens(View row) {
        // Reads the intent from the application's shadow, so it does not matter which activity
        // started it; the opened item's data is under i_bundle.
        row.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("i_bundle");
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void theHomeListShowsNativeAdRowsAmongTheEntriesButNotForSubscribers() throws Exception {
        HomeScreen home = homeWithStories();
        try {
            // With first_ad_index_entry_list set to 1, the rows are Story 1, ad, Story 2, Story 3,
            // so child 2 opening Story 2 shows that positions after the ad map to the right entry.
            Object[] config = {"is_show_feed_categories_tab_layout", true, "default_admob_ad_type_entry_list", "native",
                    "show_ads_entry_list_categories", true, "first_ad_index_entry_list", 1,
                    "admob_native_id_entry_list", "ca-app-pub-3940256099942544/2247696110"};
            RecyclerView list = homeList(4, config);
            assertTrue(list.getChildAt(1) instanceof NativeAdView);
            assertNotNull(placeholder(list.getChildAt(1)));
            // The row after the ad opens its own entry.
            assertEquals(home.stored("Story 2").id, opens(list.getChildAt(2)).getInt("entry_id"));

            // commit writes synchronously, so the app started next already sees the subscription;
            // its list then holds only the 3 stories.
            AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("has_subscription", true).commit();
            assertEquals(3, homeList(3, config).getAdapter().getItemCount());
        } finally {
            home.close();
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void theHomeListShowsRectangleAdRowsAmongTheEntriesButNotForAnUnusableId() throws Exception {
        HomeScreen home = homeWithStories();
        try {
            RecyclerView list = homeList(4, "is_show_feed_categories_tab_layout", true, "default_admob_ad_type_entry_list", "rectangle",
                    "show_ads_entry_list_categories", true, "first_ad_index_entry_list", 1,
                    "admob_banner_id_rectangle_entry_list", "ca-app-pub-3940256099942544/6300978111");
            // A rectangle ad row is a ViewGroup whose first child is the AdView.
            assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0) instanceof AdView);
            assertNotNull(placeholder(list.getChildAt(1)));
            assertEquals(home.stored("Story 2").id, opens(list.getChildAt(2)).getInt("entry_id"));
            // A pull refresh releases the ads, which load again.
            ((EntryListFragment) FragmentManager.findFragment(list)).onRefresh();
            assertEquals(3, list.getAdapter().getItemCount());
            HomeScreen.settle(() -> list.getAdapter().getItemCount() == 4);

            // No id: the built-in YOUR_... id can't load.
            assertEquals(3, homeList(3, "is_show_feed_categories_tab_layout", true, "default_admob_ad_type_entry_list", "rectangle",
                    "show_ads_entry_list_categories", true, "first_ad_index_entry_list", 1).getAdapter().getItemCount());
        } finally {
            home.close();
        }
    }

    /**
     * The first YouTube module's list (Channel, from module_mav.json) over four stored videos,
     * opened from the home's modules menu item with these remote config values, once it shows this
     * many rows.
     */
    private static RecyclerView moduleList(HomeScreen home, int rows, Object... config) throws Exception {
        // Runs on a background thread. It waits up to 200 × 50 ms for the module table to fill,
        // then inserts four kind-1 videos, unless video1 is already stored, so a second call in
        // the same test adds no duplicates.
        AppDatabase database = home.app.getFeedQueries().database;
        home.inBackground(() -> {
            for (int i = 0; i < 200 && database.mavModuleDao().getAll().isEmpty(); i++) {
                Thread.sleep(50);
            }
            if (database.youtubeVideoDao().countByKindAndVideoId(1, "video1") == 0) {
                List<YoutubeVideo> videos = new ArrayList<>();
                for (int i = 1; i <= 4; i++) {
                    YoutubeVideo video = new YoutubeVideo();
                    video.kindId = 1;
                    video.videoId = "video" + i;
                    video.title = "Video " + i;
                    videos.add(video);
                }
                database.youtubeVideoDao().insertAll(videos);
            }
            return null;
        });
        AppTestEnv.remoteConfig(config);
        MainActivity main = HomeScreen.startHome();
        shadowOf(main).clickMenuItem(R.id.modules);
        // Runs the menu's fragment transaction now, so findFragmentByTag finds the modules
        // fragment right away.
        main.getSupportFragmentManager().executePendingTransactions();
        CategoryFragment modules = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("frag_category");
        // Looked up again on every poll, because the first module page (child tag f0) and its list
        // may not exist yet.
        java.util.function.Supplier<RecyclerView> list = () -> {
            VideoListFragment channel = (VideoListFragment) modules.getChildFragmentManager().findFragmentByTag("f0");
            return channel == null ? null : channel.recyclerView;
        };
        HomeScreen.settle(() -> list.get() != null && list.get().getChildCount() == rows);
        return list.get();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aModuleListShowsRectangleAdRowsAmongTheVideos() throws Exception {
        HomeScreen home = new HomeScreen();
        try {
            // Four videos plus one ad row at index 1 make 5 rows, so child 2 is video2, whose
            // youtu.be URL arrives as b_url.
            RecyclerView list = moduleList(home, 5, "default_admob_ad_type_module_list", "rectangle", "first_ad_index_module_list", 1,
                    "admob_banner_id_rectangle_module_list", "ca-app-pub-3940256099942544/6300978111");
            assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0) instanceof AdView);
            assertNotNull(placeholder(list.getChildAt(1)));
            // The row after the ad opens its own video.
            assertEquals("https://youtu.be/video2", opens(list.getChildAt(2)).getString("b_url"));
        } finally {
            home.close();
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aModuleListShowsNativeAdRowsAmongTheVideosButNotForSubscribers() throws Exception {
        HomeScreen home = new HomeScreen();
        try {
            Object[] config = {"default_admob_ad_type_module_list", "native", "first_ad_index_module_list", 1,
                    "admob_native_id_module_list", "ca-app-pub-3940256099942544/2247696110"};
            RecyclerView list = moduleList(home, 5, config);
            assertTrue(list.getChildAt(1) instanceof NativeAdView);
            assertNotNull(placeholder(list.getChildAt(1)));
            assertEquals("https://youtu.be/video2", opens(list.getChildAt(2)).getString("b_url"));

            AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("has_subscription", true).commit();
            // For a subscriber the same list shows only the 4 videos.
            assertEquals(4, moduleList(home, 4, config).getAdapter().getItemCount());
        } finally {
            home.close();
        }
    }

    @Test
    public void subscribersGetNoBannerAndNoInterstitial() throws Exception {
        // The subscription is stored before the start, so every configured banner and the
        // interstitial are suppressed.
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
