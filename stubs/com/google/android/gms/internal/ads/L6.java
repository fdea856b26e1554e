// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a cache response (stream and entry fields).
package com.google.android.gms.internal.ads;

import java.io.InputStream;

public class L6 {
    public final InputStream stream;
    public final boolean b;
    public final boolean e;
    public final long d;
    public final boolean c;

    public L6(InputStream stream, boolean b, boolean e, long d, boolean c) {
        this.stream = stream;
        this.b = b;
        this.e = e;
        this.d = d;
        this.c = c;
    }
}
