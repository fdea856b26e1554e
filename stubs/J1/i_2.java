// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native-ad wrapper: its unit id, slot calculator (f), ad row layout (h) and ads (e, none fetched).
package J1;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public class i_2 extends K1.AdWrapperBase {
    public final Activity activity;
    public final String unitId;
    public final K1.e_2 e = new K1.e_2();
    public final G2.d_2 f = new G2.d_2(0);
    public B0.p h;

    public i_2(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /** How many ads were fetched. */
    public int v() {
        return e.d();
    }

    /** Wraps the list adapter. */
    public void w(RecyclerView.Adapter adapter) {
        d = adapter;
        adapter.registerAdapterDataObserver(new b_2(this, f, e));
    }
}
