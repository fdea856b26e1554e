// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a settable future (zzc = set, zzd = fail).
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class wf extends CompletableFuture<Object> {
    public boolean zzc(Object value) {
        return complete(value);
    }

    public boolean zzd(Throwable t) {
        return completeExceptionally(t);
    }
}
