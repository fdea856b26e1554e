// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: the ad request monitor: a() registers a pending request.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public class wr {
    public void a(fv transaction, Zu config, ListenableFuture<?> future, ow monitor) {
    }
}
