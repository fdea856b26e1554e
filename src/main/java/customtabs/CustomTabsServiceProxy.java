/*
 * Forwards custom tabs service calls across a Binder to the object held in remote. Each method
 * obtains a request parcel and a reply parcel, writes the interface token and then its arguments
 * in a fixed order, and calls transact with a per-method code. It then rethrows any exception the
 * service wrote into the reply through readException, and reads an int result. Both parcels are
 * recycled in finally. The remote field must be set before any call, and asBinder hands back that
 * same binder.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import tabs.TabsCallback;

/** Binder proxy that sends calls to a remote custom tabs service. */
public final class CustomTabsServiceProxy implements CustomTabsServiceApi {
    /**
     * Target of every transact; while it is null, each call fails with a NullPointerException
     * before any reply is read.
     */
    public IBinder remote;

    public final boolean launchWithExtras(TabsCallback callback, Uri uri, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The order of the writes after this token must match the order in which the service
            // reads the arguments for transaction code 11.
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongInterface(callback);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, uri);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, bundle);
            // A flags value of 0 makes this a blocking two-way call that waits for the service to
            // fill the reply.
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            // Booleans come back as an int: any nonzero value means true, and 0 means false.
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean warmup() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            // Warmup sends a single long argument, fixed at 0.
            data.writeLong(0);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        // Returns the same binder that every transact uses.
        return this.remote;
    }

    public final boolean prefetchUrl(TabsCallback callback, Uri uri, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongInterface(callback);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, uri);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, bundle);
            // Passing null to writeTypedList writes only a length marker of -1, so the service
            // receives no list.
            data.writeTypedList((List) null);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean acknowledgeUrl(TabsCallback callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongInterface(callback);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, uri);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean registerSession(TabsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongInterface(callback);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final int postMessage(TabsCallback callback, String message, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongInterface(callback);
            data.writeString(message);
            com.bumptech.glide.ParcelHelper.writeTypedObject(data, bundle);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            // Unlike the other calls, the raw int result is returned as is, with no mapping to a
            // boolean.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
