// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: an ad response type.
package com.google.android.gms.internal.ads;

public class Fq {
}
