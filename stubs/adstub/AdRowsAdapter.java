// Shared part of the stand-ins for the AdMob RecyclerView ad-wrapper library (not served here;
// `ads`, `nativeads`): the wrapper loads its ads through the ad SDK stand-in, up to the
// placement's limit (none load for a unit id that can't), places each loaded ad at its slot among
// the wrapped list's rows (adplacement.AdPlacementConfig) and passes every other row on to the
// wrapped adapter at the row's own position; released ads load again.
package adstub;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.Consumer;

import adplacement.AdPlacementConfig;

public abstract class AdRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The view type of the ad rows. */
    public static final int AD_VIEW_TYPE = Integer.MAX_VALUE;

    /** Counts the releases: an ad requested before one is dropped. */
    private int round;

    /** The wrapped list adapter. */
    protected abstract RecyclerView.Adapter wrapped();

    /** Where the ad slots go. */
    protected abstract AdPlacementConfig placement();

    /** The loaded ads, in slot order. */
    protected abstract List<Object> ads();

    /** Requests one ad from the SDK; loaded hears it once it has loaded. */
    protected abstract void request(Consumer<Object> loaded);

    protected abstract View adRow(ViewGroup parent);

    protected abstract void bindAd(Object ad, View row);

    /** Requests the ads that the placement has room for. */
    protected void fetch() {
        int current = round;
        for (int k = ads().size(); k < placement().adsLimit; k++) {
            request(ad -> {
                if (current == round && ads().size() < placement().adsLimit) {
                    ads().add(ad);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /** The app has released the ads (the list is empty): their rows go and the ads load again. */
    public void released() {
        round++;
        notifyDataSetChanged();
        fetch();
    }

    private int adAt(int position) {
        return placement().adAt(position, ads().size(), wrapped().getItemCount());
    }

    private int dataPosition(int position) {
        return placement().toOriginalPosition(position, ads().size(), wrapped().getItemCount());
    }

    @Override
    public int getItemCount() {
        return wrapped() != null ? wrapped().getItemCount() + placement().shownAds(ads().size(), wrapped().getItemCount()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return adAt(position) >= 0 ? AD_VIEW_TYPE : wrapped().getItemViewType(dataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return adAt(position) >= 0 ? RecyclerView.NO_ID : wrapped().getItemId(dataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new RecyclerView.ViewHolder(adRow(parent)) {
            };
        }
        return wrapped().onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int ad = adAt(position);
        if (ad >= 0) {
            bindAd(ads().get(ad), holder.itemView);
        } else {
            wrapped().onBindViewHolder(holder, dataPosition(position));
        }
    }
}
