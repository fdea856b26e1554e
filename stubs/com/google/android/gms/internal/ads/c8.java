// Stand-in for a Google Mobile Ads SDK internal (R8 name): flag holder (EntryDao, TaskRunner).
package com.google.android.gms.internal.ads;

public class c8 {
    public static final X7 t7 = new X7(Boolean.FALSE);
    public static final X7 w9 = new X7(Boolean.FALSE);
}
