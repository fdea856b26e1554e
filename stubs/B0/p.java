// Stand-in for the AdMob RecyclerView ad-wrapper library (R8-shrunk, not served here) that VideoListFragment uses;
// the native ad row's layout (b) and how a loaded ad is bound into it.
package B0;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class p {
    public int b;

    public abstract void bind(NativeAd nativeAd, NativeAdView nativeAdView);
}
