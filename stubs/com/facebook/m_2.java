// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: FacebookSdk's static state (shrunk name): a = the logging behaviours, h_2 = application context, d = application name.
package com.facebook;

import android.content.Context;

import java.util.HashSet;

public final class m_2 {
    public static HashSet<Object> a = new HashSet<>();
    public static Context h_2;
    public static String d;

    private m_2() {}

    /** FacebookSdk.sdkInitialize: keeps the application context (the SDK's init provider does this at start). */
    public static synchronized void initialize(Context context) {
        if (h_2 == null) {
            h_2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
