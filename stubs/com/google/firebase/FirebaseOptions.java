// Stand-in for Firebase core's FirebaseOptions (not served here).
// The options come from the app's resources, as the google-services values do (string
// google_api_key, google_app_id).
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
    public final String apiKey;
    public final String applicationId;

    public FirebaseOptions(String apiKey, String applicationId) {
        this.apiKey = apiKey;
        this.applicationId = applicationId;
    }

    /**
     * Without a google_app_id string, this still builds options with a null id. Firebase returns
     * null instead.
     */
    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions(readString(context, "google_api_key"), readString(context, "google_app_id"));
    }

    private static String readString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

}
