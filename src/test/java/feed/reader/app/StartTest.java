/*
 * Robolectric tests of the start path and the home menu. The launch helper sets up StartActivity
 * and returns the intent it recorded without building it, so each test either checks the intent's
 * target or builds that activity itself. Remote config values are set per test before the launch.
 * Gate tests configure an installer check that routes to NoneActivity and its update dialog. Other
 * tests pick a theme and check that the home is recreated in it, accept the rate prompt, and wait
 * for the start's IP lookup to be stored. Tests that use a HomeScreen keep it in a field so
 * tearDown closes it.
 */
package feed.reader.app;

import static feed.reader.app.testing.HomeScreen.settle;
import static feed.reader.app.testing.HomeScreen.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import dialogs.RateDialog;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.NoneActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import utils.AppUtils;

/** The launcher and its integrity gate, the theme and rate dialogs, and the ip lookup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set only by the tests that create a HomeScreen; tearDown closes it when it is non-null.
     */
    private HomeScreen screen;

    @After
    public void tearDown() {
        if (screen != null) screen.close();
        // Cleared after each test, so no value left in this property carries over into the next
        // test.
        System.clearProperty("feed.reader.remote_config");
    }

    /**
     * The intent the launcher started, or null if it started none.
     */
    private static Intent launch() {
        return shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHome() throws Exception {
        AppTestEnv.remoteConfig();
        assertTrue(HomeScreen.tabs(startHome()) != null);
    }

    @Test
    public void emulatorFlagAloneDoesNotBlock() throws Exception {
        // Blocks only on over 3 emulator signs; Robolectric's Build has none.
        AppTestEnv.remoteConfig("is_check_emulator", true);
        // The emulator check is on, yet the launcher still routes to the home.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void noInstallerBlocksWithUpdateDialog() throws Exception {
        // The installer check allows only the Play Store package. The test app has no recorded
        // installer, so the launcher routes to the gate instead.
        AppTestEnv.remoteConfig("app_new_update_dialog_json",
                new JSONObject("{\"isCheckInstaller\":true,\"installers\":[\"com.android.vending\"]}"));
        Intent next = launch();
        assertEquals(NoneActivity.class.getName(), next.getComponent().getClassName());
        // Building the gate with the launch intent shows the update dialog; its title must be the
        // new-update string.
        Robolectric.buildActivity(NoneActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.txt_title);
        assertEquals(dialog.getContext().getString(R.string.new_update_available), title.getText().toString());
    }

    @Test
    public void gateKeepsOneBlockingDialogOverResumeAndFocusChanges() throws Exception {
        AppTestEnv.remoteConfig("app_new_update_dialog_json",
                new JSONObject("{\"isCheckInstaller\":true,\"installers\":[\"com.android.vending\"]}"));
        ActivityController<NoneActivity> gate = Robolectric.buildActivity(NoneActivity.class, launch()).setup();
        // A pause, a resume and a loss and regain of focus could each show the dialog again;
        // exactly one of all dialogs shown may still be showing afterwards.
        gate.pause().resume().windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void themePickRecreatesHomeInTheme() throws Exception {
        screen = new HomeScreen();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        MainActivity before = home.get();
        assertTrue(shadowOf(before).clickMenuItem(R.id.theme));
        // The theme dialog opens asynchronously; its custom area holds a grid of 24 themes.
        settle(() -> ShadowDialog.getLatestDialog() != null);
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals(24, grid.getAdapter().getCount());
        // Picking position 0 stores "LIME" under theme_app.
        grid.performItemClick(null, 0, 0);
        assertEquals("LIME", AppUtils.getPreferences(before).getString("theme_app", null));
        // Waits until the controller holds a new activity instance, then checks that colorPrimary
        // resolves to the lime primary color.
        settle(() -> home.get() != before);
        assertEquals(home.get().getColor(R.color.theme_lime_primary),
                home.get().obtainStyledAttributes(new int[] {R.attr.colorPrimary}).getColor(0, 0));
    }

    @Test
    public void rateNowOpensStoreAndStopsPrompt() throws Exception {
        screen = new HomeScreen();
        MainActivity home = startHome();
        // Online: only then is the rater turned off.
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // Marks the active network as having internet and as validated; without both capabilities
        // the rater flag would stay off.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), new NetworkCapabilities.Builder().addCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build());
        assertTrue(shadowOf(home).clickMenuItem(R.id.rate));
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent uses the market scheme with the app's package name, and
        // is_disable_app_rater ends up true.
        assertEquals("market://details?id=" + AppUtils.getAppPackageName(), store.getDataString());
        assertTrue(AppUtils.getPreferences(home).getBoolean("is_disable_app_rater", false));
    }

    /** The app with ip_api_json_url on a local server. */
    public static class IpLookupApp extends MyApplication {
        /**
         * Kept in a static field so the test can reach the server after the application has
         * started, and shut it down.
         */
        static MockWebServer server;

        @Override
        public void onCreate() {
            // The server and its single queued response are set up before super.onCreate, so the
            // lookup URL is already in the remote config when the start requests it. MockWebServer
            // serves queued responses in order, so only the first request gets this body.
            server = new MockWebServer();
            server.enqueue(new MockResponse().setBody("{\"countryCode\":\"zm\"}"));
            try {
                AppTestEnv.remoteConfig("ip_api_json_url", server.url("/json").toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Swaps in IpLookupApp for this test only.
     */
    @Test
    @Config(application = IpLookupApp.class)
    public void startStoresIpLookup() throws Exception {
        SharedPreferences prefs = AppUtils.getPreferences(RuntimeEnvironment.getApplication());
        // Waits until the key exists, then expects the response body stored unchanged.
        settle(() -> prefs.contains("ip_api_json"));
        assertEquals("{\"countryCode\":\"zm\"}", prefs.getString("ip_api_json", null));
        IpLookupApp.server.shutdown();
    }
}
