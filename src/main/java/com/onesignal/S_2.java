package com.onesignal;

import android.app.NotificationChannel;

/**
 * Notification channel settings NotificationHelper applies to its sounding channels.
 */
public final class S_2 {

    private S_2() {
    }

    /** Lights on. */
    public static void t(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /** Vibration on. */
    public static void C(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
