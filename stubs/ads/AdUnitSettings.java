// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// the ads manager: unit configs, keywords and the loaded ads.
package ads;

import java.util.ArrayList;
import java.util.List;

public class AdUnitSettings {
    public final ArrayList<Object> ads = new ArrayList<>();
    public final AdUnitList units = new AdUnitList();
    public final ArrayList<String> keywords = new ArrayList<>();
    /** The wrapper that loads the ads. */
    public adstub.AdRowsAdapter wrapper;

    /** Destroys the loaded ads; the wrapper loads new ones. */
    public void release() {
        ads.clear();
        if (wrapper != null) {
            wrapper.released();
        }
    }

    /** Replaces the unit configs (null clears them). */
    public void setUnits(List<AdUnit> configs) {
        units.clear();
        if (configs != null) {
            units.addAll(configs);
        }
    }

    /** How many ads have loaded. */
    public int getLoadedAdCount() {
        return ads.size();
    }
}
