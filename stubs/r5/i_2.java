// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native ad row's layout settings of a given style.
package r5;

public class i_2 extends B0.p {
    public final int style;

    public i_2(int style) {
        this.style = style;
    }
}
