// Stand-in for the Google Mobile Ads SDK's VersionInfoParcel, used by merged code in EntryDao.
package com.google.android.gms.ads.internal.util.client;

public class VersionInfoParcel {
    public String afmaVersion;
}
