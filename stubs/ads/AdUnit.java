// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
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
