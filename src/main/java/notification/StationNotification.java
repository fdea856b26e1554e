package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The "now playing" notification of a radio station; PlayerService runs in the foreground under
 * the same id and removes it when playback stops.
 */
public class StationNotification {

    /**
     * Shared with PlayerService's foreground notification, so posting under it updates that
     * notification rather than adding another.
     */
    public static final int NOTIFICATION_ID = 3301;

    public final Context context;
    public int stationId;
    public String stationName;
    public String imageUrl;

    public StationNotification(Context context) {
        // Application context, so holding this object never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    /** Posts (or updates) the notification. */
    @SuppressWarnings("MissingPermission")
    public void show(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        // notify can throw SecurityException when notification permission is not granted.
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        } catch (SecurityException ignored) {
            // no notification permission: playback goes on without it
        }
    }

    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
