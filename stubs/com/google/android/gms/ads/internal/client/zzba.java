// Stand-in for the Google Mobile Ads SDK's flag store (zzba), called by merged code in EntryDao.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.X7;

public class zzba {
    private static final zzba INSTANCE = new zzba();

    public static zzba zzc() {
        return INSTANCE;
    }

    /** The flag's value: its default, since no flags are downloaded. */
    public Object a(X7 flag) {
        return flag.defaultValue;
    }
}
