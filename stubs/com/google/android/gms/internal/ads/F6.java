// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: the cache-service connection; with no Play services there is no service to obtain.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class F6 {
    public Object getService() throws IOException {
        throw new IOException("Cache service unavailable");
    }

    public boolean j() {
        return false;
    }
}
