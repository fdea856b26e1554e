package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.sheet.SideSheetSavedState;

/**
 * A Parcelable creator shared by several saved states; kind picks the class. Kind 13 reads a
 * SideSheetSavedState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator<SideSheetSavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
        // Every kind yields a SideSheetSavedState. The loader is passed so nested parcelables
        // unmarshal with it.
        return new SideSheetSavedState(in, loader);
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel in) {
        // The one-argument form passes a null loader.
        return new SideSheetSavedState(in, null);
    }

    @Override
    public SideSheetSavedState[] newArray(int size) {
        return new SideSheetSavedState[size];
    }
}
