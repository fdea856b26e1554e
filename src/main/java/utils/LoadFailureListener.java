/*
 * AdMob listener whose type field tells which banner created it: BannerLoader.run passes 0 for the
 * top and bottom slots, and AdLoader.loadFixedBanner passes 1. Both overridden callbacks branch on
 * that value, and values other than 0 or 1 match no case.
 */
package utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class LoadFailureListener extends AdListener {

    // Listener for banner load results; the callbacks do nothing
    public final int type;

    public LoadFailureListener(int type) {
        this.type = type;
    }

    private void reportLoadFailure(LoadAdError loadAdError) {

    }

    private void logLoadError(LoadAdError loadAdError) {

    }

    private void reportLoaded() {

    }

    private void logLoaded() {

    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
