// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public class b0_2 {
    /** Turns a throwable into an ad error (code 0: internal error). */
    public static zze t(Throwable throwable, Object loadedAdInfo) {
        zze error = new zze();
        error.zza = 0;
        error.message = throwable != null ? throwable.getMessage() : null;
        return error;
    }
}
