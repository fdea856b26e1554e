// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: media3 TrackSelectionView's private click state (disable view, default view, isDisabled, overrides, updateViewStates).
package media3;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TrackSelectionViewState {
    public View disableView;
    public View defaultView;
    public boolean isDisabled;
    public final Map<Object, Object> overrides = new HashMap<>();
    public int updates;

    /**
     * Only counts calls; the real method sets the checked state of the disable, default and track
     * views.
     */
    public void updateViewStates() {
        updates++;
    }
}
