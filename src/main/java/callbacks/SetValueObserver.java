package callbacks;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Passes each value of a source on to a MediatorLiveData (kind 29: a paged list into the screen's
 * list LiveData).
 */
public final class SetValueObserver implements Observer<Object> {

    public final int kind;
    public final MediatorLiveData<Object> target;

    /**
     * The cast is unchecked, so the source and the target must agree on the value type.
     */
    @SuppressWarnings("unchecked")
    public SetValueObserver(int kind, MediatorLiveData<?> target) {
        this.kind = kind;
        this.target = (MediatorLiveData<Object>) target;
    }

    @Override
    public void onChanged(Object value) {
        // LiveData.setValue must run on the main thread.
        target.setValue(value);
    }
}
