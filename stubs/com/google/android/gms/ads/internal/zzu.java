// Stand-in for the Google Mobile Ads SDK's service locator (zzu), used by merged code in EntryDao.
package com.google.android.gms.ads.internal;

import com.google.android.gms.common.util.DefaultClock;

public class zzu {
    public static DefaultClock zzB() {
        return DefaultClock.getInstance();
    }

    private static final zzu INSTANCE = new zzu();

    /** The runtime instance (TelemetryReporter). */
    public static zzu zzp() {
        return INSTANCE;
    }
}
