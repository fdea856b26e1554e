// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** A flag with its default value. */
public class E8 {
    // include the package name in the build info
    public static final E8 b = new E8(Boolean.TRUE);
    public static final E8 c = new E8("");
    // flags refresh interval, ms
    public static final E8 d = new E8(3600000L);

    public final Object value;

    public E8(Object value) {
        this.value = value;
    }

    public Object p() {
        return value;
    }
}
