package com.onesignal;

import android.app.NotificationChannel;

/**
 * Notification channel settings NotificationHelper applies to its sounding channels.
 */
public final class ChannelSettings {

    /**
     * No instances: the class only holds static helpers that switch a channel feature on.
     */
    private ChannelSettings() {
    }

    /** Lights on. */
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /** Vibration on. */
    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
