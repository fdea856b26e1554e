// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** A load result. */
public class cj {
    public cj g;
    public j5_2 a;
    public cj f;
}
