// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// the wrapper's ad row style.
package ads;

public class AdStyle {
    public final int kind;

    public AdStyle(int kind) {
        this.kind = kind;
    }
}
