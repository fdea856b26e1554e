// Stand-in for play-services-basement's com.google.android.gms.common.util.DefaultClock.
package com.google.android.gms.common.util;

public class DefaultClock {
    private static final DefaultClock INSTANCE = new DefaultClock();

    public static DefaultClock getInstance() {
        return INSTANCE;
    }

    /**
     * The library's clock also gives elapsedRealtime and nanoTime, and this stub keeps only wall
     * time.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
