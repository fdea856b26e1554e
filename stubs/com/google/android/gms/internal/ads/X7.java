// Stand-in for a Google Mobile Ads SDK internal (R8 name): a flag read through zzba.zzc().a(flag).
package com.google.android.gms.internal.ads;

public class X7 {
    public final Object defaultValue;

    public X7(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
