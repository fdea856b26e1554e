/*
 * Drives RadioPlayerActivity using the helpers of YoutubeTestEnv: extraConfig, writeConfig,
 * inBackground, await and app. open writes a config with two radio modules and reads them into the
 * app off the main thread, then starts the activity. The first test checks the station spinner and
 * name. It also checks that the play button starts and then stops PlayerService, which the test
 * runs itself with the intents the activity sends. The second test taps each target of the share
 * sheet and checks the intent it starts, or the clipboard.
 */
package feed.reader.app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import feed.reader.app.R;
import feed.reader.app.testing.YoutubeTestEnv;
import feed.reader.app.ui.activities.RadioPlayerActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import radio.PlayerService;

/** The radio player lists the radio modules' stations, plays, stops and shares one through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest extends YoutubeTestEnv {
    /**
     * Station One's stream; it must reach the play intent's STREAM_URI extra and the service's
     * streamUri.
     */
    private static final String STREAM = "http://localhost/radio/one.mp3";

    private RadioPlayerActivity activity;

    private void open() throws Exception {
        // The modules value is a JSON string holding JSON, and each module's metadata is a string
        // inside that, hence three levels of escaping. Only station One has a link, which the
        // share tests expect in the sent text.
        extraConfig = "\"app_dynamic_link_domain\":\"links.localhost\",\"contact_email\":\"team@localhost\","
                + "\"app_module_mav_json\":\"{\\\"version\\\":\\\"2\\\",\\\"modules\\\":["
                + "{\\\"id\\\":7,\\\"subModuleId\\\":2,\\\"subModule\\\":\\\"sub_module_radio\\\",\\\"title\\\":\\\"One\\\",\\\"uniqueId\\\":\\\"r1\\\","
                + "\\\"metadata\\\":\\\"{\\\\\\\"name\\\\\\\":\\\\\\\"Radio One\\\\\\\",\\\\\\\"streamUri\\\\\\\":\\\\\\\"" + STREAM
                + "\\\\\\\",\\\\\\\"link\\\\\\\":\\\\\\\"http://localhost/radio/one\\\\\\\"}\\\"},"
                + "{\\\"id\\\":8,\\\"subModuleId\\\":2,\\\"subModule\\\":\\\"sub_module_radio\\\",\\\"title\\\":\\\"Two\\\",\\\"uniqueId\\\":\\\"r2\\\","
                + "\\\"metadata\\\":\\\"{\\\\\\\"name\\\\\\\":\\\\\\\"Radio Two\\\\\\\",\\\\\\\"streamUri\\\\\\\":\\\\\\\"http://localhost/radio/two.mp3\\\\\\\"}\\\"}]}\",";
        writeConfig("local-test-key");
        inBackground(() -> {
            // The module JSON from the config is read into the app before the activity starts, so
            // the spinner finds both stations.
            utils.AppUtils.updateMavModule(app);
            return null;
        });
        activity = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
        // The activity's views are awaited before any test reads them.
        await(() -> activity.findViewById(R.id.station_name) != null);
    }

    @Test
    public void listsTheStationsShowsTheSelectedOneAndPlayAndStopDriveTheService() throws Exception {
        open();
        Spinner spinner = activity.findViewById(R.id.station_spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Radio One", ((TextView) activity.findViewById(R.id.station_name)).getText().toString());
        // The name is checked after moving to station Two and back, so it follows the selection
        // both ways; station One stays selected for play.
        spinner.setSelection(1);
        await(() -> "Radio Two".equals(((TextView) activity.findViewById(R.id.station_name)).getText().toString()));
        spinner.setSelection(0);
        await(() -> "Radio One".equals(((TextView) activity.findViewById(R.id.station_name)).getText().toString()));

        activity.findViewById(R.id.station_play_button).performClick();
        // The click only asks for the service; Robolectric does not run it, so the test builds
        // PlayerService itself with the same intent.
        Intent play = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PlayerService.ACTION_PLAY, play.getAction());
        assertEquals(STREAM, play.getStringExtra("STREAM_URI"));
        // flags 0 and start id 1; the stop command later uses start id 2.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        assertEquals(STREAM, service.get().streamUri);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The playing notification's title extra must name the selected station.
        await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Radio One".equals(String.valueOf(n.extras.getCharSequence("android.title")))));

        // The same button sends the stop action once the station is playing.
        activity.findViewById(R.id.station_play_button).performClick();
        Intent stop = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PlayerService.ACTION_STOP, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping also removes every notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theShareSheetSendsTheStationLinkToEachTarget() throws Exception {
        open();
        int[][] targets = {{R.id.share_whatsapp}, {R.id.share_telegram}, {R.id.share_twitter}, {R.id.share_message}, {R.id.share_more}};
        // SMS and the system chooser name no package; SENDTO puts its text in sms_body, and the
        // chooser wraps the real intent in EXTRA_INTENT.
        String[] packages = {"com.whatsapp", "org.telegram.messenger", "com.twitter.android", null, null};
        String[] actions = {Intent.ACTION_SEND, Intent.ACTION_SEND, Intent.ACTION_SEND, Intent.ACTION_SENDTO, Intent.ACTION_CHOOSER};
        for (int i = 0; i < targets.length; i++) {
            Intent sent = share(targets[i][0]);
            assertEquals(actions[i], sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            Intent inner = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
            String text = Intent.ACTION_SENDTO.equals(sent.getAction()) ? inner.getStringExtra("sms_body") : inner.getStringExtra(Intent.EXTRA_TEXT);
            // The link parameter is station One's link, URL-encoded.
            assertTrue(text, text.contains("Radio One") && text.contains("link=http%3A%2F%2Flocalhost%2Fradio%2Fone"));
        }
        // Copy starts no activity, so its return value is ignored and the clipboard is checked
        // instead.
        share(R.id.share_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("Radio One") && copied.contains("link=http%3A%2F%2Flocalhost%2Fradio%2Fone"));
    }

    /** Opens the station's share sheet, taps the target and returns the activity it started (null if none). */
    private Intent share(int targetId) {
        activity.findViewById(R.id.station_share_button).performClick();
        // Idling lets the share sheet fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
        assertNotNull(sheet);
        View button = sheet.requireDialog().findViewById(targetId);
        button.performClick();
        // The sheet must be dismissed before the started activity is looked for.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        Application application = activity.getApplication();
        // Up to 100 rounds; both the application's and the activity's started-activity queues are
        // read, since a target may start through either.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return null;
    }
}
