package listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdMob listener of a rectangle banner (kind 1, AdLoader.loadRectangleBanner): a loaded ad shows
 * its placeholder container; a failed load leaves it as the flag set it.
 */
public final class PlaceholderListener extends AdListener {
    public final int kind;
    public final RelativeLayout placeholder;

    public PlaceholderListener(int kind, RelativeLayout placeholder) {
        this.kind = kind;
        this.placeholder = placeholder;
    }

    @Override
    public void onAdLoaded() {
        // The container stays as set elsewhere until an ad arrives.
        placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Empty: a failed load leaves the placeholder's visibility unchanged.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
