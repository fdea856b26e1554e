// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// where ad slots go among the rows: first at index b, then every a rows, at most c ads.
package G2;

public class d_2 {
    public int a;
    public int b;
    public int c;
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    /** The row's position in the wrapped list, for a position in the list with ads. */
    public int e(int position, int adsCount, int itemCount) {
        int before = 0;
        for (int k = 0; k < Math.min(adsCount, c); k++) {
            if (b + k * (a + 1) < position) {
                before++;
            }
        }
        return Math.min(position - before, Math.max(itemCount - 1, 0));
    }
}
