// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// binds the banner wrapper to its activity.
package I3;

import android.app.Activity;

public class d_2 {
    public d_2(K1.a_2 wrapper, Activity activity) {
        wrapper.activity = activity;
    }
}
