// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// passes the wrapped list's changes on to the wrapper.
package nativeads;

import androidx.recyclerview.widget.RecyclerView;

import adplacement.AdPlacementConfig;
import ads.AdUnitSettings;

public class AdDataObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter wrapper;
    public final AdPlacementConfig placement;
    public final AdUnitSettings settings;

    public AdDataObserver(RecyclerView.Adapter wrapper, AdPlacementConfig placement, AdUnitSettings settings) {
        this.wrapper = wrapper;
        this.placement = placement;
        this.settings = settings;
    }

    // Ad rows shift the wrapped list's positions, so every change redraws the whole list.
    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
