// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: the cache-service proxy.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class H6 extends R5_2 {
    public H6(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.cache.ICacheService");
    }
}
