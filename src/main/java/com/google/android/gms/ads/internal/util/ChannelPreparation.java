package com.google.android.gms.ads.internal.util;

import android.app.NotificationChannel;

/**
 * Notification channel helpers NotificationHelper calls around each channel it creates.
 */
public final class ChannelPreparation {

    private ChannelPreparation() {
    }

    /** Called before each channel is built; the channels need no preparation here. */
    public static void prepareChannel() {
    }

    /** No sound. */
    public static void disableSound(NotificationChannel channel) {
        // A null sound with null attributes makes the channel silent, and this must be set before
        // the channel is registered.
        channel.setSound(null, null);
    }
}
