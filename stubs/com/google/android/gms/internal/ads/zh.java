// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** A loaded ad. */
public class zh extends si {
    public Object l;
    public zh h1;

    public zh zzb() {
        return this;
    }
}
