package app.tasks;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Layout of a native ad row in an ad-wrapping list adapter: the layout resource to inflate (a
 * NativeAdView root) and how a loaded ad is bound into it.
 */
public abstract class AdViewTemplate {
    public final int kind;
    /**
     * This is assigned after construction, so it is not final, and it stays 0 until then.
     */
    public int layoutId;

    public AdViewTemplate(int kind) {
        this.kind = kind;
    }

    /**
     * Fills the inflated NativeAdView's child views from a loaded ad.
     */
    public abstract void bind(NativeAd nativeAd, NativeAdView nativeAdView);
}
