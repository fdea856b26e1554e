/*
 * Carries a side sheet's state through Android's saved-instance mechanism: it captures
 * SideSheetBehavior's state when saving and restores it from a Parcel. The int is written after
 * the superclass data, and the Parcel constructor reads it back in the same order.
 */
package app.sheet;

import parcel.StateCreator;

import app.state.SavedStateBase;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends SavedStateBase
{
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR;
    public final int sheetState;

    public SideSheetSavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior)
    {
        super(absSavedState);
        // Copies the sheet state from the behaviour at the moment state is saved.
        this.sheetState = sideSheetBehavior.getState();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling.
     */
    static
    {
        CREATOR = new StateCreator(13);
    }

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader)
    {
        super(parcel, classLoader);
        this.sheetState = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.sheetState);
    }
}
