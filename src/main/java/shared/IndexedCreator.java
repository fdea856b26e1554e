package shared;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateBase;

/**
 * A Parcelable creator shared by several classes; kind picks what it creates. Kind 3 is
 * SavedStateBase.CREATOR: a base saved state carries no parent state, so reading one gives
 * EMPTY_STATE.
 */
public final class IndexedCreator implements Parcelable.ClassLoaderCreator<SavedStateBase> {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedStateBase createFromParcel(Parcel in, ClassLoader loader) {
        // The parent state is read first, in write order; only null is accepted, as a base state
        // has none.
        Parcelable superState = in.readParcelable(loader);
        if (superState != null) {
            throw new IllegalStateException("superState must be null");
        }
        // Every base state is the one EMPTY_STATE, so reading creates no new object.
        return SavedStateBase.EMPTY_STATE;
    }

    @Override
    public SavedStateBase createFromParcel(Parcel in) {
        // With a null loader readParcelable uses the default class loader; a null parent needs no
        // class.
        return createFromParcel(in, null);
    }

    @Override
    public SavedStateBase[] newArray(int size) {
        return new SavedStateBase[size];
    }
}
