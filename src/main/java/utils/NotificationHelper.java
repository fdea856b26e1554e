package utils;

import feed.reader.app.R;
import channels.ChannelFactory;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.onesignal.ChannelSettings;

import feed.reader.app.StartActivity;
import feed.reader.app.receiver.ActionReceiver;

/**
 * Creates the app's notification channels and posts its notifications.
 */
public final class NotificationHelper extends ContextWrapper {
    /**
     * Filled on first use by getNotificationManager.
     */
    public NotificationManager manager;
    public NotificationManagerCompat sender;

    // Application context of the wrapped context.
    public final Context appContext;

    /**
     * Creates the four notification channels when API >= 26.
     */
    public NotificationHelper(Context base) {
        super(base);
        // Intents and PendingIntents built by this class use appContext rather than the wrapped
        // context.
        appContext = base.getApplicationContext();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Channels exist only from Android O on.
            return;
        }

        // The first three channels share this sound and these audio attributes.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();

        com.google.android.gms.ads.internal.util.ChannelPreparation.prepareChannel();
        var localChannel = ChannelFactory.createDefaultChannel(getString(R.string.notification_channel_new_entries));
        ChannelSettings.enableLights(localChannel);
        localChannel.setLightColor(accentColor());
        ChannelSettings.enableVibration(localChannel);
        localChannel.setSound(defaultUri, attributes);
        ChannelFactory.applyCommonSettings(localChannel);
        // Creating a channel that already exists is allowed. Android then updates only its name
        // and description and can lower its importance, so changed sound or light settings do not
        // reach channels that already exist.
        getNotificationManager().createNotificationChannel(localChannel);

        com.google.android.gms.ads.internal.util.ChannelPreparation.prepareChannel();
        var secondaryChannel = ChannelFactory.createSecondaryChannel(getString(R.string.notification_channel_new_entries_high));
        ChannelSettings.enableLights(secondaryChannel);
        secondaryChannel.setLightColor(accentColor());
        ChannelSettings.enableVibration(secondaryChannel);
        secondaryChannel.setSound(defaultUri, attributes);
        ChannelFactory.applyCommonSettings(secondaryChannel);
        getNotificationManager().createNotificationChannel(secondaryChannel);

        com.google.android.gms.ads.internal.util.ChannelPreparation.prepareChannel();
        var groupSummary = ChannelFactory.createGroupChannel(getString(R.string.notification_channel_general_id), getString(R.string.notification_channel_general));
        ChannelSettings.enableLights(groupSummary);
        groupSummary.setLightColor(accentColor());
        ChannelSettings.enableVibration(groupSummary);
        groupSummary.setSound(defaultUri, attributes);
        ChannelFactory.applyCommonSettings(groupSummary);
        getNotificationManager().createNotificationChannel(groupSummary);

        // No light color or sound set on this one.
        com.google.android.gms.ads.internal.util.ChannelPreparation.prepareChannel();
        var minimal = ChannelFactory.createMinimizedChannel(getString(R.string.notification_channel_silent), getString(R.string.notification_channel_general));
        ChannelFactory.prepareMinimizedChannel(minimal);
        com.google.android.gms.ads.internal.util.ChannelPreparation.disableSound(minimal);
        ChannelFactory.finishMinimizedChannel(minimal);
        getNotificationManager().createNotificationChannel(minimal);
    }

    /**
     * Lazy getter for the single NotificationManager.
     */
    public NotificationManager getNotificationManager() {
        // Caches the first lookup, and later calls return the same instance.
        return (manager == null)
                ? manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE)
                : manager;
    }

    /**
     * Lazy accessor for the sender that posts the notifications.
     */
    public NotificationManagerCompat getSender() {
        // Created once and reused for every post.
        return (sender == null) ? sender = NotificationManagerCompat.from(this) : sender;
    }

    /**
     * Light color for the channels, resolved from the app's theme.
     */
    public int accentColor() {
        // Resolved again on each call, once per channel in the constructor.
        return ContextCompat.getColor(appContext, com.onesignal.ThemeCodes.primaryColor(com.onesignal.ThemeCodes.valueOf(AppUtils.getThemeName(appContext))));
    }

    /**
     * Central post path that enforces <i>Android 13+</i> notification permission.
     * On API 33+, if POST_NOTIFICATIONS has not been granted, nothing is posted.
     */
    public void notify(String tag, int id, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
            // The notification is dropped with no retry. It stays lost even if permission is
            // granted later.
            return;
        }
        getSender().notify(tag, id, notification);
    }

    /**
     * Attach a "call-to-action" to a notification and post it.
     *
     * The action is routed through <i>ActionReceiver</i>. Nothing is posted without a launch URL.
     */
    public static void addCtaAction(NotificationHelper notificationHelper, NotificationCompat.Builder notificationBuilder, Data pl) {
        String notificationId = pl.getString("notificationId");
        String launchUrl      = pl.getString("launchURL");
        String cta            = pl.getString("CTA");           // label shown on the action

        // Only launchURL is required. notificationId and CTA may be empty.
        if (TextUtils.isEmpty(launchUrl)) return; // no destination → no action

        Intent intent = new Intent(notificationHelper.appContext, ActionReceiver.class);
        intent.setAction("com.x_myapp_x.app.service.CTA");
        intent.putExtra("launchURL", launchUrl);
        // The notificationId string is both this extra and the tag used when posting below.
        // Together with 777, it identifies the posted notification.
        intent.putExtra("notificationTag", notificationId);
        intent.putExtra("notificationId", 777);

        // Use FLAG_IMMUTABLE so the saved Intent cannot be mutated by a 3rd party if the PI leaks.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                notificationHelper.appContext,
                (int) System.nanoTime(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Optional CTA text; a missing label means "tap-to-open" only
        if (!TextUtils.isEmpty(cta)) {
            // The same PendingIntent serves both the action button and the content tap.
            notificationBuilder.mActions.add(new NotificationCompat.Action(0, cta, pendingIntent));
        }

        // Tapping the notification also triggers the CTA path
        notificationBuilder.setContentIntent(pendingIntent);
        // All CTA notifications share id 777. A repeated notificationId replaces the earlier one,
        // and distinct ones coexist.
        notificationHelper.notify(notificationId, 777, notificationBuilder.build());
    }

    /**
     * The default tap of a notification: opens StartActivity.
     */
    public PendingIntent createContentIntent() {
        Intent intent = new Intent(appContext, StartActivity.class);
        return PendingIntent.getActivity(appContext, 5004, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the notification so that tapping it opens StartActivity.
     */
    public void showLaunchNotification(NotificationCompat.Builder builder) {
        Intent intent = new Intent(appContext, StartActivity.class);
        // Fixed request code 5004 with FLAG_UPDATE_CURRENT means every launch notification shares
        // one PendingIntent, which is updated each time.
        PendingIntent contentIntent = PendingIntent.getActivity(
                appContext,
                5004,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        builder.setContentIntent(contentIntent);
        // Id 5002 keeps this notification apart from entry (5001) and CTA (777) notifications.
        notify(null, 5002, builder.build());
    }
}
