/*
 * Keeps an empty view and a title view in step with the adapter's item count. An observer on the
 * current adapter calls updateEmptyState on change, insert and remove events. Each setter also
 * calls it, so a view attached after the adapter still gets the right visibility.
 */
package feed.reader.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an empty view while its adapter has no items, and a title view (the
 * "related entries" heading) only while it has some.
 */
public class RecyclerEmptyErrorView extends RecyclerView {
    public View emptyView;
    public TextView recommendedTitleView;

    /**
     * Move and item-changed events are not overridden, as they leave the count unchanged.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerEmptyErrorView(Context context) {
        super(context);
    }

    public RecyclerEmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerEmptyErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // The old adapter is unhooked so its later changes no longer toggle these views.
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setRecommendedTitleView(TextView titleView) {
        this.recommendedTitleView = titleView;
        updateEmptyState();
    }

    public void updateEmptyState() {
        Adapter adapter = getAdapter();
        // A null adapter counts as empty: the empty view shows and the title hides.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (recommendedTitleView != null) recommendedTitleView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
