// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native ad row's layout (b).
package B0;

public class p {
    public int b;
}
