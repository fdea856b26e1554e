/*
 * Streams one station through ExoPlayer inside a foreground service, driven only by started
 * intents. onStartCommand reads the action: PLAY stores the stream URI, goes foreground under the
 * station notification's id and then plays, while STOP tears everything down. The player field is
 * created lazily and shared by play, release and onDestroy, each of which checks it for null
 * first.
 */
package radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import feed.reader.app.R;
import notification.StationNotification;

/**
 * Plays a station's stream in the foreground: PLAY (with the STREAM_URI extra) starts the stream
 * with ExoPlayer, STOP stops it, leaves the foreground and removes the station's notification.
 */
public class PlayerService extends Service {

    public static final String ACTION_PLAY = "org.y20k.transistor.action.PLAY";
    public static final String ACTION_STOP = "org.y20k.transistor.action.STOP";
    public static final String EXTRA_STREAM_URI = "STREAM_URI";

    public String streamUri;
    public ExoPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, so neither branch matches and the service only
        // returns START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            streamUri = intent.getStringExtra(EXTRA_STREAM_URI);
            Notification notification = new NotificationCompat.Builder(this, "new_posts_channel")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.text_expl_app_name))
                    .setOnlyAlertOnce(true)
                    .build();
            // The station's "now playing" notification, when already posted, stays the one shown.
            for (StatusBarNotification shown : getSystemService(NotificationManager.class).getActiveNotifications()) {
                // startForeground with the same id replaces whatever is posted under it, so
                // passing the already shown notification keeps its content instead of the plain
                // fallback.
                if (shown.getId() == StationNotification.NOTIFICATION_ID) {
                    notification = shown.getNotification();
                }
            }
            startForeground(StationNotification.NOTIFICATION_ID, notification);
            play();
            return START_NOT_STICKY;
        }
        if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    void play() {
        // A later PLAY reuses the existing player and only swaps its media item.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
        }
        player.setMediaItem(MediaItem.fromUri(streamUri));
        player.prepare();
        player.play();
    }

    void stop() {
        release();
        // STOP_FOREGROUND_REMOVE exists from API 24; older releases use the boolean form, and both
        // remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        StationNotification.cancel(this);
        stopSelf();
    }

    void release() {
        if (player != null) {
            player.release();
            // Nulling the field lets a later play build a fresh player and makes the second call
            // from onDestroy do nothing.
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
