// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native ad row's layout settings of a given style, bound as the app's own native ad template
// (app.search.AdLayoutFactory) binds that style.
package r5;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.search.AdLayoutFactory;

public class i_2 extends B0.p {
    public final int style;

    public i_2(int style) {
        this.style = style;
    }

    @Override
    public void bind(NativeAd nativeAd, NativeAdView nativeAdView) {
        new AdLayoutFactory(style).bind(nativeAd, nativeAdView);
    }
}
