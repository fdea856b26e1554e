// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the wrapper's ad layout choice (an int code).
package K1;

public class f_2 {
    public final int a;

    public f_2(int a) {
        this.a = a;
    }
}
