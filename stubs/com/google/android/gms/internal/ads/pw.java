// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: an attribution callback.
package com.google.android.gms.internal.ads;

public class pw {
    public String lastResult;

    public void a(String result, Object extra) {
        lastResult = result;
    }
}
