// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: the ad monitor type.
package com.google.android.gms.internal.ads;

public class ow {
}
