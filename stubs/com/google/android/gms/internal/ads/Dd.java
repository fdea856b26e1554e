// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: error reporters: f = full, d = sampled; a() logs the error under a tag.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class Dd {
    public final Object context;

    Dd(Object context) {
        this.context = context;
    }

    public static Dd f(Object context) {
        return new Dd(context);
    }

    public static Dd d(Object context) {
        return new Dd(context);
    }

    public void a(String tag, Throwable t) {
        Log.w("Ads", tag, t);
    }
}
