// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a cache request parcel (its url).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class G6 implements Parcelable {
    public final String url;

    public G6(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
