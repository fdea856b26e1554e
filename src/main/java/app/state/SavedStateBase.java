/*
 * Base for parcelable saved state that wraps a parent state, using the shared EMPTY_STATE marker
 * in place of a missing parent so that the absence survives a parcel round trip.
 */
package app.state;

import shared.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
	public static final EmptyState EMPTY_STATE = new EmptyState();
	public static final Parcelable.Creator<SavedStateBase> CREATOR = new IndexedCreator(3);
	public final Parcelable superState;

	public SavedStateBase() {
		this.superState = null;
	}

	public SavedStateBase(Parcel parcel, ClassLoader loader) {
		Parcelable p = parcel.readParcelable(loader);
		// A parcel holding no parent state reads back as EMPTY_STATE, so superState is never null
		// after reading.
		this.superState = (p == null) ? EMPTY_STATE : p;
	}

	public SavedStateBase(Parcelable superState) {
		if(superState == null) throw new IllegalArgumentException("superState must not be null");
		// Passing EMPTY_STATE stores null, which writeToParcel writes and a later read turns back
		// into EMPTY_STATE.
		this.superState = superState == EMPTY_STATE ? null : superState;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(this.superState, flags);
	}
}
