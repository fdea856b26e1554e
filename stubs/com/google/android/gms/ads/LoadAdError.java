// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    // The error a load for an empty or template unit id reports.
    static LoadAdError invalidUnitId() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", DOMAIN);
    }
}
