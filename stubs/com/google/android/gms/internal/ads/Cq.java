// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: an adapter candidate: b() says whether it can serve the config, a() loads it.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface Cq {
    boolean b(fv transaction, Zu config);

    ListenableFuture<?> a(fv transaction, Zu config);
}
