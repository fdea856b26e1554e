// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the banner wrapper: it shows the wrapped list's rows unchanged, since no ad is served here.
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adplacement.AdPlacementConfig;

public class AdRequestBuilder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Where the ad slots go. */
    public AdPlacementConfig configure;
    public AdStyle adStyle;
    /** Unit configs, keywords and the fetched ads (none here). */
    public final AdUnitSettings settings = new AdUnitSettings();
    /** The wrapped list adapter. */
    public RecyclerView.Adapter adapter;
    public Activity activity;
    public int mode;

    /** Starts fetching the ads: nothing is served, so no ad slot appears. */
    public void initialize() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void resume() {
    }

    public void pause() {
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
