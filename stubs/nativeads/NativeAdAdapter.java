// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the native-ad wrapper: its unit id, slot placement, ad row template and fetcher. Unless the unit
// id is unusable, its ads (the placeholder native ad, up to the placement's limit) load once the
// list is wrapped; each stands at its slot among the wrapped list's rows, bound by the template.
package nativeads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import adplacement.AdPlacementConfig;
import adstub.AdPlaceholder;
import app.tasks.AdViewTemplate;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The view type of the ad rows. */
    public static final int AD_VIEW_TYPE = Integer.MAX_VALUE;

    public final Activity activity;
    public final String unitId;
    public final AdPlacementConfig placement = new AdPlacementConfig(0);
    public final AdFetcher fetcher = new AdFetcher();
    public AdViewTemplate adTemplate;
    /** The wrapped list adapter. */
    public RecyclerView.Adapter adapter;

    /** The fetched native ads; released ads are fetched again. */
    public class AdFetcher {
        public final ArrayList<NativeAd> ads = new ArrayList<>();

        void fetch() {
            if (AdPlaceholder.isUnusableId(unitId)) {
                return;
            }
            AdPlaceholder.post(() -> {
                while (ads.size() < placement.adsLimit) {
                    ads.add(NativeAd.placeholder(activity));
                }
                notifyDataSetChanged();
            });
        }

        public void release() {
            ads.clear();
            notifyDataSetChanged();
            fetch();
        }

        public int getFetchedAdCount() {
            return ads.size();
        }
    }

    public NativeAdAdapter(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /** Wraps the list adapter and fetches the ads. */
    public void setDataAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new AdDataObserver(this, placement, null));
        fetcher.fetch();
    }

    /** How many ads are shown. */
    public int getAdCount() {
        return fetcher.getFetchedAdCount();
    }

    private int adAt(int position) {
        return placement.adAt(position, getAdCount(), adapter.getItemCount());
    }

    private int dataPosition(int position) {
        return placement.toOriginalPosition(position, getAdCount(), adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() + placement.shownAds(getAdCount(), adapter.getItemCount()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return adAt(position) >= 0 ? AD_VIEW_TYPE : adapter.getItemViewType(dataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return adAt(position) >= 0 ? RecyclerView.NO_ID : adapter.getItemId(dataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(adTemplate.layoutId, parent, false)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int ad = adAt(position);
        if (ad >= 0) {
            adTemplate.bind(fetcher.ads.get(ad), (NativeAdView) holder.itemView);
        } else {
            adapter.onBindViewHolder(holder, dataPosition(position));
        }
    }
}
