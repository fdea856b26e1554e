// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: FacebookSdk's static state: the logging behaviours, the application context and the application name.
package com.facebook;

import android.content.Context;

import java.util.HashSet;

public final class FacebookSdk {
    public static HashSet<Object> loggingBehaviors = new HashSet<>();
    public static Context applicationContext;
    public static String applicationName;

    private FacebookSdk() {}

    /** Keeps the application context (the SDK's init provider does this at start). */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
