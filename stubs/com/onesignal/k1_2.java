// Stand-in for OneSignal SDK internals (not served) called by merged library code: the SDK logger (shrunk name).
package com.onesignal;

import android.util.Log;

public final class k1_2 {
    private k1_2() {}

    public static void b(int level, String message, Throwable t) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), "OneSignal", message + (t != null ? Log.getStackTraceString(t) : ""));
    }
}
