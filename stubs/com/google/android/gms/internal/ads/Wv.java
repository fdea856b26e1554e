// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Collects load reports until i() sends them. */
public class Wv {
    public final List<Object> reports = new ArrayList<>();
    public Object adError;
    public Object first;
    public Object second;

    public void c(Object adError) {
        this.adError = adError;
    }

    public void a(Tv report) {
        reports.add(report);
    }

    public void h(Object value) {
        this.first = value;
    }

    public void f(Object value) {
        this.second = value;
    }

    public void i() {
        reports.clear();
    }
}
