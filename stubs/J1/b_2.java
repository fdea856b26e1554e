// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// passes the wrapped list's changes on to the wrapper (no ad slots, so positions are the same).
package J1;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter wrapper;
    public final G2.d_2 calculator;
    public final K1.e_2 manager;

    public b_2(RecyclerView.Adapter wrapper, G2.d_2 calculator, K1.e_2 manager) {
        this.wrapper = wrapper;
        this.calculator = calculator;
        this.manager = manager;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        wrapper.notifyDataSetChanged();
    }
}
