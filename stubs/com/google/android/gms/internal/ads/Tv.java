// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

/** A load report being filled in. */
public class Tv {
    public Throwable error;
    public Object adError;
    public boolean success;
    public Object first;
    public Object second;

    public void d(Throwable throwable) {
        this.error = throwable;
    }

    public void zzh(boolean success) {
        this.success = success;
    }

    public void j(Object adError) {
        this.adError = adError;
    }

    public void e(Object value) {
        this.first = value;
    }

    public void a(Object value) {
        this.second = value;
    }

    public Tv zzn() {
        return this;
    }
}
