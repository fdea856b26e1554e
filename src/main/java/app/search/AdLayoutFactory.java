/*
 * Binds a loaded native ad into its view for the ad template base class. Every variant value
 * reaches the same AdLoader.populateNativeAd call, and any Exception that call throws is
 * swallowed, so bind returns normally.
 */
package app.search;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.tasks.AdViewTemplate;
import utils.AdLoader;

public final class AdLayoutFactory extends AdViewTemplate {
    /**
     * Set at construction and used only to pick a switch branch in bind; all branches, default
     * included, make the same call.
     */
    public final int variant;

    public AdLayoutFactory(int variant) {
        super(1);
        this.variant = variant;
    }

    @Override
    public final void bind(NativeAd nativeAd, NativeAdView nativeAdView) {
        switch (this.variant) {
            case 0:
                try {
                    AdLoader.populateNativeAd(nativeAd, nativeAdView);
                } catch (Exception unused) {
                }
                return;
            case 1:
                try {
                    AdLoader.populateNativeAd(nativeAd, nativeAdView);
                } catch (Exception unused) {
                }
                return;
            case 2:
                try {
                    AdLoader.populateNativeAd(nativeAd, nativeAdView);
                } catch (Exception unused) {
                }
                return;
            default:
                try {
                    AdLoader.populateNativeAd(nativeAd, nativeAdView);
                } catch (Exception unused) {
                }
                return;
        }
    }
}
