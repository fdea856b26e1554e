// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: the adapter registry: a() finds a candidate by ad unit and adapter name.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class ej {
    public final Map<String, Cq> candidates = new HashMap<>();

    public Cq a(String adUnit, String adapterName) {
        return candidates.get(adapterName);
    }
}
