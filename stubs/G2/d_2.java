// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// where ad slots go among the rows: first at index b, then every a rows, at most c ads (the rule
// of adplacement.AdPlacementConfig, under the entry list's names).
package G2;

import adplacement.AdPlacementConfig;

public class d_2 {
    public int a;
    public int b;
    public int c;
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    /** The slot rule with these values. */
    public AdPlacementConfig rule() {
        AdPlacementConfig rule = new AdPlacementConfig(kind);
        rule.firstAdIndex = b;
        rule.itemsBetweenAds = a;
        rule.adsLimit = c;
        return rule;
    }

    /** The row's position in the wrapped list, for a position in the list with ads. */
    public int e(int position, int adsCount, int itemCount) {
        return rule().toOriginalPosition(position, adsCount, itemCount);
    }
}
