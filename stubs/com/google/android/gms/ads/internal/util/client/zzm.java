// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: the ads logger.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzm {
    private zzm() {}

    public static void zzh(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void zzk(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void zzj(String message) {
        Log.w("Ads", message);
    }
}
