// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/** Byte-string helpers: copy a range, join chunks, read the bytes. */
public class jF extends gF {
    public jF(byte[] bytes) {
        super(bytes);
    }

    public static gF w(byte[] buffer, int offset, int length) {
        return new jF(Arrays.copyOfRange(buffer, offset, offset + length));
    }

    public static jF v(List chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object chunk : chunks) {
            byte[] bytes = ((gF) chunk).bytes;
            out.write(bytes, 0, bytes.length);
        }
        return new jF(out.toByteArray());
    }

    public byte[] c() {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
