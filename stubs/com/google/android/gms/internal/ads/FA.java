// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: a future listener that runs its callback once the future is done.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public class FA implements Runnable {
    public final Future<?> future;
    public final int kind;
    public final Object callback;

    public FA(Future<?> future, int kind, Object callback) {
        this.future = future;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }
}
