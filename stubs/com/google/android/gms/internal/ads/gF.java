// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** An immutable run of bytes. */
public class gF {
    public final byte[] bytes;

    public gF(byte[] bytes) {
        this.bytes = bytes;
    }
}
