// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** An app-open ad loader. */
public class mu {
    public mu e;
    public Object j;
    public lu d;
    public Executor b;
    public Xv h;
    public mu f;
    public Object loaded;

    public Object zzd() {
        return loaded;
    }

    public mu a(ku hub) {
        return this;
    }

    public mu zzh() {
        return this;
    }

    public mu zzb() {
        return this;
    }
}
