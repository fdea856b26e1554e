// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TelemetryReporter (CSI reporter and adapter selection); shrunk name, only the members called: the ad utilities: zzL pings a URL (GET, on a background thread).
package com.google.android.gms.ads.internal.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public final class zzt {
    private zzt() {}

    public static void zzL(Context context, String userAgent, String url) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
