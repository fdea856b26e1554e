// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native-ad wrapper (nativeads.NativeAdAdapter under the entry list's names): its slot
// calculator (f), ad row layout (h, which binds the ad) and ads manager (e).
package J1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import adplacement.AdPlacementConfig;

public class i_2 extends nativeads.NativeAdAdapter {
    /** The wrapped list adapter. */
    public RecyclerView.Adapter d;
    public final K1.e_2 e = new K1.e_2();
    public final G2.d_2 f = new G2.d_2(0);
    public B0.p h;

    public i_2(Activity activity, String unitId) {
        super(activity, unitId);
    }

    /** How many ads have loaded. */
    public int v() {
        return e.d();
    }

    /** Wraps the list adapter and loads the ads. */
    public void w(RecyclerView.Adapter adapter) {
        d = adapter;
        e.wrapper = this;
        setDataAdapter(adapter);
    }

    @Override
    protected AdPlacementConfig placement() {
        return f.rule();
    }

    @Override
    protected List<Object> ads() {
        return e.d;
    }

    @Override
    protected View adRow(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(h.b, parent, false);
    }

    @Override
    protected void bindAd(Object ad, View row) {
        h.bind((NativeAd) ad, (NativeAdView) row);
    }
}
