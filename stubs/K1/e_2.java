// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the ads manager: the unit configs (i), test device ids (f) and the loaded ads (d).
package K1;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final g_2 i = new g_2();
    public final ArrayList<String> f = new ArrayList<>();
    public final ArrayList<Object> d = new ArrayList<>();
    /** The wrapper that loads the ads. */
    public adstub.AdRowsAdapter wrapper;

    /** Replaces the unit configs (null clears them). */
    public void e(List<d_2> configs) {
        i.clear();
        if (configs != null) {
            i.addAll(configs);
        }
    }

    /** Destroys the loaded ads; the wrapper loads new ones. */
    public void a() {
        d.clear();
        if (wrapper != null) {
            wrapper.released();
        }
    }

    /** How many ads have loaded. */
    public int d() {
        return d.size();
    }

    public int b() {
        return d.size();
    }
}
