// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class S_2 {
    /** Logs an ad failure. */
    public static void E(int code, String where, Throwable throwable) {
        Log.w("Ads", where + " failed with code " + code, throwable);
    }
}
