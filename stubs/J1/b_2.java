// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// passes the wrapped list's changes on to the wrapper (nativeads.AdDataObserver under the entry
// list's names).
package J1;

import androidx.recyclerview.widget.RecyclerView;

import nativeads.AdDataObserver;

public class b_2 extends AdDataObserver {
    public final G2.d_2 calculator;
    public final K1.e_2 manager;

    public b_2(RecyclerView.Adapter wrapper, G2.d_2 calculator, K1.e_2 manager) {
        super(wrapper, null, null);
        this.calculator = calculator;
        this.manager = manager;
    }
}
