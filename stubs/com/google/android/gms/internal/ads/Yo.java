// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: an internal error with its code.
package com.google.android.gms.internal.ads;

public class Yo extends Exception {
    public final int code;

    public Yo(int code) {
        super("Internal error " + code);
        this.code = code;
    }
}
