/*
 * Click handler for a StationFragment: kind 0 opens the share dialog for the fragment's station,
 * and any other kind toggles playback. The toggle flips the fragment's isPlaying flag, saves it,
 * and sends a STOP or PLAY intent to PlayerService. On play it also builds a notification whose
 * tap opens RadioPlayerActivity on top of that activity's declared parents, and whose dismissal
 * sends STOP. The playback views are refreshed at the end of both branches.
 */
package app.theme;

import analytics.AnalyticsLogger;

import androidx.core.app.NotificationCompat;
import android.app.PendingIntent;

import com.bumptech.glide.util.Executors;

import androidx.core.app.NavUtils;

import notification.StationNotification;

import radio.NotificationImageTarget;
import radio.PlayerService;
import radio.RadioStation;

import androidx.core.content.ContextCompat;

import utils.AppUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.FacebookSdk;

import feed.reader.app.R;
import feed.reader.app.ui.activities.RadioPlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class PlayerClickListener implements View.OnClickListener {

    /**
     * 0 shares the station; every other value toggles playback.
     */
    public final int kind;

    public final StationFragment target;

    public PlayerClickListener(StationFragment stationFragment, int i) {
        this.kind = i;
        this.target = stationFragment;
    }

    @Override
    public final void onClick(View view) {
        StationFragment stationFragment = this.target;
        switch (this.kind) {
            case 0:

                stationFragment.getClass();
                // Any failure while building or showing the share dialog is logged, and the tap
                // does nothing.
                try {
                    String link = stationFragment.station.link;
                    Object[] formatArgs = new Object[]{stationFragment.station.name};
                    // The share text is R.string.label_share_station with the station name filled
                    // in, bundled together with the station's link, image URL, stream URI and the
                    // share title.
                    ShareDialogFragment newInstance = ShareDialogFragment.newInstance(AppUtils.createShareBundle(null, stationFragment.getResources().getString(R.string.label_share_station, formatArgs), link, stationFragment.station.imageUrl, stationFragment.station.streamUri, stationFragment.getString(R.string.share_station_title)));
                    newInstance.show(stationFragment.getParentFragmentManager(), newInstance.getTag());
                } catch (Exception e) {
                    Log.e("PlayerClickListener", "Sharing the station failed", e);
                }

                break;
            default:

                // Stops only when something is playing and it is this fragment's station; if
                // another station is playing, the else branch starts this one.
                if (stationFragment.isPlaying && stationFragment.stationId == stationFragment.playingStationId) {

                    // The flag is flipped before savePlaybackState so the saved state reflects the
                    // new value.
                    stationFragment.isPlaying = false;

                    stationFragment.savePlaybackState(stationFragment.getActivity());

                    PlayerService playerService = stationFragment.playerService;

                    Context context = stationFragment.getActivity();

                    playerService.getClass();

                    Intent intent = new Intent(context, PlayerService.class);

                    intent.setAction("org.y20k.transistor.action.STOP");

                    context.startService(intent);

                } else {

                    stationFragment.isPlaying = true;

                    stationFragment.savePlaybackState(stationFragment.getActivity());

                    PlayerService playerService2 = stationFragment.playerService;

                    FragmentActivity activity = stationFragment.getActivity();

                    int stationId = stationFragment.stationId;

                    RadioStation station = stationFragment.station;

                    playerService2.getClass();

                    // The stream URI is stored on the service object and also passed as the
                    // STREAM_URI extra of the PLAY intent.
                    playerService2.streamUri = station.streamUri;

                    Intent intent2 = new Intent(activity, PlayerService.class);

                    intent2.setAction("org.y20k.transistor.action.PLAY");

                    intent2.putExtra("STREAM_URI", playerService2.streamUri);

                    activity.startService(intent2);

                    StationNotification stationNotification = new StationNotification(activity);

                    stationNotification.stationId = stationId;

                    stationNotification.stationName = station.name;

                    stationNotification.imageUrl = station.imageUrl;

                    String string = activity.getString(R.string.text_expl_app_name);

                    String str = (String) stationNotification.stationName;

                    int color = ContextCompat.getColor(activity, R.color.theme_accent);

                    Intent intent3 = new Intent(activity, RadioPlayerActivity.class);

                    intent3.setAction("org.y20k.transistor.action.SHOW_PLAYER");

                    intent3.putExtra("STATION_ID", stationNotification.stationId);

                    Intent intent4 = new Intent(activity, PlayerService.class);

                    intent4.setAction("org.y20k.transistor.action.STOP");

                    ArrayList arrayList = new ArrayList();

                    ComponentName componentName = new ComponentName(activity, RadioPlayerActivity.class);

                    // size is taken while the list is empty, so it is 0 and every parent is
                    // inserted at the front. Example: if the player's parent is B and B's parent
                    // is A, the list becomes [B], then [A, B], and adding the player intent gives
                    // [A, B, player], which is root first.
                    int size = arrayList.size();

                    // Put the parent activities of the player in front of it as a back stack.
                    try {

                        Intent parentIntent = NavUtils.getParentActivityIntent(activity, componentName);

                        while (parentIntent != null) {

                            arrayList.add(size, parentIntent);

                            parentIntent = NavUtils.getParentActivityIntent(activity, parentIntent.getComponent());

                        }

                    } catch (PackageManager.NameNotFoundException e) {

                        Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");

                        throw new IllegalArgumentException(e);

                    }

                    arrayList.add(intent3);

                    if (arrayList.isEmpty()) {

                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");

                    }

                    Intent[] intents = (Intent[]) arrayList.toArray(new Intent[0]);

                    // The first intent is copied before the flags are added, so the flags go on
                    // the root of the stack without changing the object taken from the list.
                    intents[0] = new Intent(intents[0]).addFlags(268484608);

                    // Request code 0 is used for both this activities intent and the service
                    // intent below.
                    PendingIntent pendingIntent = PendingIntent.getActivities(activity, 0, intents, 201326592, null);

                    // When the user clears the notification, this delete intent sends the STOP
                    // action to PlayerService.
                    PendingIntent pendingIntent2 = PendingIntent.getService(activity, 0, intent4, PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "new_posts_channel");

                    NotificationCompat.Builder notification = builder;

                    // Priority 0 is the default priority; setOnlyAlertOnce keeps later updates to
                    // this notification from alerting again.
                    builder.setPriority(0);

                    notification.setSmallIcon(R.drawable.ic_notification);

                    builder.setContentTitle(str);

                    builder.setContentText(string);

                    builder.setColor(color);

                    builder.setOnlyAlertOnce(true);

                    builder.setContentIntent(pendingIntent);

                    notification.setDeleteIntent(pendingIntent2);

                    HashSet hashSet = FacebookSdk.loggingBehaviors;

                    AnalyticsLogger.ensureInitialized();

                    // Glide loads the station image as a bitmap, showing the play drawable as a
                    // placeholder. The load is asynchronous, and the builder is handed to
                    // NotificationImageTarget along with the loaded bitmap.
                    RequestBuilder requestBuilder = ((RequestBuilder) Glide.with(FacebookSdk.applicationContext).asBitmap().placeholder(R.drawable.play)).load((String) stationNotification.imageUrl);

                    requestBuilder.into(new NotificationImageTarget(stationNotification, builder));

                }

                // Runs after either branch has changed isPlaying, so the views show the new state.
                stationFragment.updatePlaybackViews(stationFragment.getActivity());

                break;
        }
    }
}
