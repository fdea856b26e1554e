// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// where ad slots go among the rows: first at firstAdIndex, then every itemsBetweenAds rows, at
// most adsLimit ads.
package adplacement;

public class AdPlacementConfig {
    public final int kind;
    public int firstAdIndex;
    public int itemsBetweenAds;
    public int adsLimit;

    public AdPlacementConfig(int kind) {
        this.kind = kind;
    }

    private int slot(int k) {
        return firstAdIndex + k * (itemsBetweenAds + 1);
    }

    /** How many of the ads stand among itemCount rows: an ad follows the rows before its slot. */
    public int shownAds(int adsCount, int itemCount) {
        int shown = 0;
        while (shown < Math.min(adsCount, adsLimit) && slot(shown) - shown <= itemCount) {
            shown++;
        }
        return shown;
    }

    /** The index of the ad at a position in the list with ads, or -1 at a wrapped list's row. */
    public int adAt(int position, int adsCount, int itemCount) {
        for (int k = 0; k < shownAds(adsCount, itemCount); k++) {
            if (slot(k) == position) {
                return k;
            }
        }
        return -1;
    }

    /** The position in the list with ads of the wrapped list's row. */
    public int toAdapterPosition(int position, int adsCount) {
        int result = position;
        for (int k = 0; k < Math.min(adsCount, adsLimit); k++) {
            if (slot(k) <= result) {
                result++;
            }
        }
        return result;
    }

    /** The wrapped list's row for a position in the list with ads. */
    public int toOriginalPosition(int position, int adsCount, int itemCount) {
        int before = 0;
        for (int k = 0; k < Math.min(adsCount, adsLimit); k++) {
            if (slot(k) < position) {
                before++;
            }
        }
        return Math.min(position - before, Math.max(itemCount - 1, 0));
    }
}
