// Stand-in for Firebase core's FirebaseApp (not served here), under the name the share sheet uses.
// The default app is made by initializeApp(Context) at the app's start; its options come from the
// app's resources as the google-services values do.
package core;

import android.content.Context;

import com.google.firebase.FirebaseOptions;

public class AppOptions {
    private static AppOptions defaultApp;

    public final Context applicationContext;
    public final FirebaseOptions options;
    private boolean deleted;

    private AppOptions(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static synchronized AppOptions initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            defaultApp = new AppOptions(app, FirebaseOptions.fromResource(app));
        }
        return defaultApp;
    }

    public static synchronized AppOptions getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call initializeApp(Context) first.");
        }
        return defaultApp;
    }

    // FirebaseApp.checkNotDeleted()
    public void verifyState() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public void delete() {
        synchronized (AppOptions.class) {
            deleted = true;
            if (defaultApp == this) {
                defaultApp = null;
            }
        }
    }
}
