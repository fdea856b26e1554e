package app.search;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import utils.AppUtils;

/**
 * Entry page of a home tab in the staggered-grid layout; otherwise as EntryGridFragment, with its
 * preference changes routed through FragmentTask kind 12.
 */
public class EntryStaggeredFragment extends EntryGridFragment {
    @Override
    public int preferenceKind() {
        // Read by the base class's field initializer, so only a constant works here.
        return 12;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Same column rule as the grid: 3 columns on tablets, 2 elsewhere, scrolling vertically.
        return new StaggeredGridLayoutManager(AppUtils.isTabletLayout(requireContext()) ? 3 : 2, StaggeredGridLayoutManager.VERTICAL);
    }
}
