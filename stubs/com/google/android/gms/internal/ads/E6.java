// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: a cache entry parcel: a file descriptor with its fields.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.InputStream;

public class E6 implements Parcelable {
    public ParcelFileDescriptor a;
    public boolean b;
    public boolean c;
    public long d;
    public boolean e;

    public static final Parcelable.Creator<E6> CREATOR = new Parcelable.Creator<E6>() {
        @Override
        public E6 createFromParcel(Parcel in) {
            E6 entry = new E6();
            entry.a = in.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(in) : null;
            entry.b = in.readInt() != 0;
            entry.c = in.readInt() != 0;
            entry.d = in.readLong();
            entry.e = in.readInt() != 0;
            return entry;
        }

        @Override
        public E6[] newArray(int size) {
            return new E6[size];
        }
    };

    public synchronized boolean g() {
        return a != null;
    }

    public synchronized InputStream c() {
        if (a == null) {
            return null;
        }
        InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(a);
        a = null;
        return in;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a != null ? 1 : 0);
        if (a != null) {
            a.writeToParcel(dest, flags);
        }
        dest.writeInt(b ? 1 : 0);
        dest.writeInt(c ? 1 : 0);
        dest.writeLong(d);
        dest.writeInt(e ? 1 : 0);
    }
}
