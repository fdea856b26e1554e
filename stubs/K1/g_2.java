// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the list of ad unit configs; h() is its first entry.
package K1;

import java.util.ArrayList;

public class g_2 extends ArrayList<d_2> {
    public d_2 h() {
        return get(0);
    }
}
