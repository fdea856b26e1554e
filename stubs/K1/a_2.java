// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the banner wrapper (ads.AdRequestBuilder under the entry list's names): fetching (g) loads banners
// of its unit (adstub.BannerRowsAdapter) at the calculator's slots; pause (v), resume (x) and the
// view-type offset (w) have nothing to act on.
package K1;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adplacement.AdPlacementConfig;
import adstub.BannerRowsAdapter;

public class a_2 extends BannerRowsAdapter {
    /** The wrapped list adapter. */
    public RecyclerView.Adapter d;
    /** The ads manager: unit configs, test devices, loaded ads. */
    public e_2 e = new e_2();
    /** Where the ad slots go. */
    public G2.d_2 g;
    public f_2 h;
    public int viewTypeOffset;

    /** Starts loading the ads of the first unit. */
    public void g() {
        e.wrapper = this;
        start(e.i.h().a, e.i.h().b);
    }

    public void v() {
    }

    public void x() {
    }

    public void w(int viewTypeOffset) {
        this.viewTypeOffset = viewTypeOffset;
    }

    @Override
    protected RecyclerView.Adapter wrapped() {
        return d;
    }

    @Override
    protected AdPlacementConfig placement() {
        return g.rule();
    }

    @Override
    protected List<Object> ads() {
        return e.d;
    }
}
