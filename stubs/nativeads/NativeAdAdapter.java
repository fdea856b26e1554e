// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the native-ad wrapper: its unit id, slot placement, ad row template and fetcher (no ads are
// fetched here, so it shows the wrapped list's rows unchanged).
package nativeads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adplacement.AdPlacementConfig;
import app.tasks.AdViewTemplate;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final String unitId;
    public final AdPlacementConfig placement = new AdPlacementConfig(0);
    public final AdFetcher fetcher = new AdFetcher();
    public AdViewTemplate adTemplate;
    /** The wrapped list adapter. */
    public RecyclerView.Adapter adapter;

    /** The fetched native ads (none here). */
    public static class AdFetcher {
        public final ArrayList<Object> ads = new ArrayList<>();

        public void release() {
            ads.clear();
        }

        public int getFetchedAdCount() {
            return ads.size();
        }
    }

    public NativeAdAdapter(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /** Wraps the list adapter. */
    public void setDataAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new AdDataObserver(this, placement, null));
    }

    /** How many ads are shown. */
    public int getAdCount() {
        return fetcher.getFetchedAdCount();
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }
}
