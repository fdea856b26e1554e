// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: an ad configuration: adapter names (a), the ad unit (b), the timeout in ms (R).
package com.google.android.gms.internal.ads;

import java.util.List;

public class Zu {
    public List<String> a;
    public String b;
    public int R;
}
