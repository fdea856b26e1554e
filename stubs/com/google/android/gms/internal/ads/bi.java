// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: an ad context holder with its two error reporters.
package com.google.android.gms.internal.ads;

public class bi {
    public Object a;
    public Dd h;
    public Dd i;
}
