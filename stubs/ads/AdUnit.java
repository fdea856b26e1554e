// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// an ad unit config: unit id and ad size.
package ads;

import com.google.android.gms.ads.AdSize;

public class AdUnit {
    public String unitId;
    public AdSize adSize;

    public AdUnit() {
    }

    public AdUnit(String unitId, AdSize adSize) {
        this.unitId = unitId;
        this.adSize = adSize;
    }
}
