// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: a CSI parameter merge rule: b keeps the new value.
package com.google.android.gms.internal.ads;

public class e8 {
    public static final e8 b = new e8();

    public String a(String original, String value) {
        return value;
    }
}
