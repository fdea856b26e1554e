// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import com.google.common.base.Function;

/** The transform applied to the flags answer; kind 0 hands it on unchanged. */
public class Td implements Function<Object, Object> {
    public final int kind;
    public final Object target;

    public Td(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object input) {
        return input;
    }
}
