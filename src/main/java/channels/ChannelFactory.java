package channels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * NotificationHelper's channel set-up (API 26+): the four channels under the ids the
 * notifications are posted to, and their shared settings.
 */
public final class ChannelFactory {

    private ChannelFactory() {
    }

    /** New-entry notifications at default importance. */
    public static NotificationChannel createDefaultChannel(String name) {
        // These ids are the ones notifications are posted to. Once a channel exists, Android keeps
        // its importance, so changing an importance here needs a new id.
        return new NotificationChannel("new_feeds_channel_default", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** New-entry notifications that pop up. */
    public static NotificationChannel createSecondaryChannel(String name) {
        return new NotificationChannel("new_feeds_channel_high", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** The general channel that push notifications use; its id is a string resource. */
    public static NotificationChannel createGroupChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** The silent channel of the player's ongoing notification. */
    public static NotificationChannel createMinimizedChannel(String name, String description) {
        // IMPORTANCE_LOW shows the notification without sound or a heads-up.
        NotificationChannel channel = new NotificationChannel("new_posts_channel", name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        return channel;
    }

    /**
     * These settings only take effect if they are set before the channel is registered with
     * NotificationManager.
     */
    public static void applyCommonSettings(NotificationChannel channel) {
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void prepareMinimizedChannel(NotificationChannel channel) {
        channel.enableLights(false);
    }

    /**
     * This turns off the badge that applyCommonSettings turns on, so it has to run after that
     * call.
     */
    public static void finishMinimizedChannel(NotificationChannel channel) {
        channel.enableVibration(false);
        channel.setShowBadge(false);
    }
}
