// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// the native-ad wrapper: its unit id, slot placement, ad row template and fetcher. Once it wraps
// the list, it loads native ads of its unit (adstub.AdRowsAdapter), each bound by the template.
package nativeads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import adplacement.AdPlacementConfig;
import adstub.AdRowsAdapter;
import app.tasks.AdViewTemplate;

public class NativeAdAdapter extends AdRowsAdapter {
    public final Activity activity;
    public final String unitId;
    public final AdPlacementConfig placement = new AdPlacementConfig(0);
    public final AdFetcher fetcher = new AdFetcher();
    public AdViewTemplate adTemplate;
    /** The wrapped list adapter. */
    public RecyclerView.Adapter adapter;

    /** The loaded native ads; released ads load again. */
    public class AdFetcher {
        public final ArrayList<Object> ads = new ArrayList<>();

        public void release() {
            ads.clear();
            released();
        }

        public int getFetchedAdCount() {
            return ads.size();
        }
    }

    public NativeAdAdapter(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /** Wraps the list adapter and loads the ads. */
    public void setDataAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new AdDataObserver(this, placement, null));
        fetch();
    }

    /** How many ads are shown. */
    public int getAdCount() {
        return fetcher.getFetchedAdCount();
    }

    @Override
    protected RecyclerView.Adapter wrapped() {
        return adapter;
    }

    @Override
    protected AdPlacementConfig placement() {
        return placement;
    }

    @Override
    protected List<Object> ads() {
        return fetcher.ads;
    }

    @Override
    protected void request(Consumer<Object> loaded) {
        new AdLoader.Builder(activity, unitId).forNativeAd(loaded::accept).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected View adRow(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(adTemplate.layoutId, parent, false);
    }

    @Override
    protected void bindAd(Object ad, View row) {
        adTemplate.bind((NativeAd) ad, (NativeAdView) row);
    }
}
