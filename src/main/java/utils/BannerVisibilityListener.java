/*
 * Facebook banner listener that AdLoader.loadFacebookRectangle builds around the rectangle
 * placeholder container; only onAdLoaded acts, making that container visible even when the remote
 * flag had hidden it.
 */
package utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerVisibilityListener implements AdListener {

    // Shows the layout once an ad has loaded
    public final RelativeLayout layout;

    public BannerVisibilityListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onAdLoaded(Ad ad) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
