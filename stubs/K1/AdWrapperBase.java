// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the base both wrappers share: it shows the wrapped list's rows unchanged (no ad is ever fetched, so no ad slot).
package K1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdWrapperBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The wrapped list adapter. */
    public RecyclerView.Adapter d;

    @Override
    public int getItemCount() {
        return d != null ? d.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return d.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return d.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return d.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        d.onBindViewHolder(holder, position);
    }
}
