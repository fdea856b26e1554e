// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** A future's callback: zza on failure, zzb on success. */
public interface EA {
    void zza(Throwable throwable);

    void zzb(Object result);
}
