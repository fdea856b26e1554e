// Stand-in for play-services-basement's com.google.android.gms.dynamite.DynamiteModule.
package com.google.android.gms.dynamite;

import android.content.Context;

public class DynamiteModule {
    /** The version of the module installed with Google Play services: none here, so 0. */
    public static int getRemoteVersion(Context context, String moduleId) {
        return 0;
    }
}
