// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the list of ad unit configs.
package ads;

import java.util.ArrayList;

public class AdUnitList extends ArrayList<AdUnit> {
    public AdUnit first() {
        return get(0);
    }
}
