package com.bumptech.glide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The AIDL parcel helper (_Parcel.writeTypedObject) that R8 moved under this name; used by
 * customtabs.CustomTabsServiceProxy: writes a marker int, then the object when it is not null.
 */
public final class ParcelHelper {
    private ParcelHelper() {}

    /**
     * The leading 1 or 0 tells the reader whether an object follows, and null writes only the 0.
     */
    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }
}
