// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// the list of ad unit configs.
package ads;

import java.util.ArrayList;

public class AdUnitList extends ArrayList<AdUnit> {
    public AdUnit first() {
        return get(0);
    }
}
