// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// Utility's bundle helpers.
package app.telemetry;

import android.net.Uri;
import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static void putNonEmptyString(String key, Bundle b, String value) {
        if (value != null && !value.isEmpty()) {
            b.putString(key, value);
        }
    }

    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static void putUri(Bundle b, String key, Uri uri) {
        if (uri != null) {
            putNonEmptyString(key, b, uri.toString());
        }
    }
}
