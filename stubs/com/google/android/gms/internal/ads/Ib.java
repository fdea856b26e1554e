// Stand-in for a Google Mobile Ads SDK internal (R8 name), called by merged code in app/paging2/EntryDao.java.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

/** Sends the build info and answers with the flags. */
public interface Ib {
    ListenableFuture a(JSONObject buildInfo);
}
