/*
 * Runnable that AdLoader.loadAdaptiveBanner posts to the banner container, so run sees the
 * container after layout and can read its width. It sets the unit id, puts the AdView into the
 * container, picks a size, attaches a LoadFailureListener of type 0 and starts a load.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.RemoteConfig;

// Helper used to load appropriate banner ads
public final class BannerLoader implements Runnable {

    public final Activity activity;
    public final AdView adView;
    public final RelativeLayout container;
    public final String adUnitId;
    public final boolean isTop;

    public BannerLoader(Activity activity, AdView adView, RelativeLayout container, String adUnitId, boolean isTop) {
        this.activity = activity;
        this.adView = adView;
        this.container = container;
        this.adUnitId = adUnitId;
        this.isTop = isTop;
    }

    @Override
    public final void run() {

        AdSize smartAdSize;

        Activity activity = this.activity;

        AdListener listener = new LoadFailureListener(0);
        String adUnitId = this.adUnitId;
        AdView adView = this.adView;
        // AdMob accepts an AdView's unit id and size only once, so running this a second time on
        // the same AdView throws IllegalStateException.
        adView.setAdUnitId(adUnitId);

        RelativeLayout container = this.container;
        container.removeAllViews();
        container.addView(adView);

        boolean isTop = this.isTop;
        // Top banners are gated by the top flag and bottom banners by the bottom flag.
        if (!isTop ? RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom") :
                RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top")) {
            try {
                // Calculate the adaptive banner size from the container width
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = container.getWidth();
                // The width is still 0 if the container has not been laid out, and the display
                // width in pixels is used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Pixels become density-independent units, truncated: 1080 px at density 2.75
                // gives 392.
                int adWidth = (int) (adWidthPixels / density);
                smartAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            } catch (Exception ignored) {
                // If any step of the sizing throws, the top slot falls back to SMART_BANNER and
                // the bottom slot to the fixed 320x50 BANNER.
                smartAdSize = isTop ? AdSize.SMART_BANNER : AdSize.BANNER;
            }
        } else {
            // With the adaptive flag off, both positions use BANNER.
            smartAdSize = AdSize.BANNER;
        }

        adView.setAdSize(smartAdSize);

        // Load and display the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }
}
