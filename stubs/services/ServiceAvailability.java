// Stand-in for Google Play services' GoogleApiAvailabilityLight (play-services-basement, not served; shrunk name): there are no Play services here, so check() answers SERVICE_MISSING (1).
package services;

import android.content.Context;

public class ServiceAvailability {
    public static final ServiceAvailability instance = new ServiceAvailability();

    public int check(Context context, int minApkVersion) {
        return 1;
    }
}
