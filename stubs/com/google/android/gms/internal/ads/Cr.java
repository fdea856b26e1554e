// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a static helper run by TaskRunner kind 7.
package com.google.android.gms.internal.ads;

public final class Cr {
    private Cr() {}

    public static void c(fv transaction, Zu config, Fq response) {
    }
}
