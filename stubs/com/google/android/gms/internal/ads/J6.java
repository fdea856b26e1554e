// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: the cache entry stream (a pushback stream tied to its request).
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.io.PushbackInputStream;

public class J6 extends PushbackInputStream {
    public final pv request;

    public J6(pv request, InputStream in) {
        super(in, 1);
        this.request = request;
    }
}
