// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the banner wrapper: fetching (g), pause (v), resume (x) and the view-type offset (w) have no ads to act on.
package K1;

import android.app.Activity;

public class a_2 extends AdWrapperBase {
    /** The ads manager: unit configs, test devices, fetched ads (none here). */
    public e_2 e = new e_2();
    /** Where the ad slots go. */
    public G2.d_2 g;
    public f_2 h;
    public Activity activity;
    public int viewTypeOffset;

    /** Starts fetching the ads: nothing is served, so no ad slot appears. */
    public void g() {
    }

    public void v() {
    }

    public void x() {
    }

    public void w(int viewTypeOffset) {
        this.viewTypeOffset = viewTypeOffset;
    }
}
