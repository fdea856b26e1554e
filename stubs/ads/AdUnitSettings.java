// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the ads manager: unit configs, keywords and the fetched ads (always empty here).
package ads;

import java.util.ArrayList;
import java.util.List;

public class AdUnitSettings {
    public final ArrayList<Object> ads = new ArrayList<>();
    public final AdUnitList units = new AdUnitList();
    public final ArrayList<String> keywords = new ArrayList<>();

    /** Destroys the fetched ads. */
    public void release() {
        ads.clear();
    }

    /** Replaces the unit configs (null clears them). */
    public void setUnits(List<AdUnit> configs) {
        units.clear();
        if (configs != null) {
            units.addAll(configs);
        }
    }

    /** How many ads were fetched. */
    public int getLoadedAdCount() {
        return ads.size();
    }
}
