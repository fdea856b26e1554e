// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// an ad unit config: unit id (a) and ad size (b).
package K1;

import com.google.android.gms.ads.AdSize;

public class d_2 {
    public String a;
    public AdSize b;

    public d_2() {
    }

    public d_2(String a, AdSize b) {
        this.a = a;
        this.b = b;
    }
}
