// Stand-in for Google Mobile Ads SDK internals (play-services-ads, not served) that R8 merged into TaskRunner/TelemetryReporter; shrunk name, only the members called: the binder proxy base (obtain a request parcel, transact).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class R5_2 {
    public final IBinder remote;
    public final String descriptor;

    public R5_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel k() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public Parcel p(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }
}
