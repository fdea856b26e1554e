package com.google.android.gms.ads.internal.util;

import android.app.NotificationChannel;

/**
 * Notification channel helpers NotificationHelper calls around each channel it creates.
 */
public final class a_2 {

    private a_2() {
    }

    /** Called before each channel is built; the channels need no preparation here. */
    public static void m() {
    }

    /** No sound. */
    public static void B(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
