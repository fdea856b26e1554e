// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// the wrapper's ad row style.
package ads;

public class AdStyle {
    public final int kind;

    public AdStyle(int kind) {
        this.kind = kind;
    }
}
