// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a server transaction type.
package com.google.android.gms.internal.ads;

public class fv {
}
