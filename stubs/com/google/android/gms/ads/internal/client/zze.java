// Stand-in for the Google Mobile Ads SDK's ad error parcel (zze), used by merged code in EntryDao.
package com.google.android.gms.ads.internal.client;

public class zze {
    public int zza;
    public String message;
}
