// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: media3 TrackSelectionView's private click state: a = default view, b = disable view, h = isDisabled, d = overrides, a() = updateViewStates.
package media3;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TrackSelectionViewState {
    public View a;
    public View b;
    public boolean h;
    public final Map<Object, Object> d = new HashMap<>();
    public int updates;

    public void a() {
        updates++;
    }
}
