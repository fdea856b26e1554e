// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
// A banner loads as the placeholder (the word "Ad" on a solid shape of the ad size) and reports
// onAdLoaded; an empty or template unit id reports onAdFailedToLoad and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;
    private int loadCount;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final int load = ++loadCount;
        AdPlaceholder.post(() -> {
            if (destroyed || load != loadCount) {
                return;
            }
            AdListener listener = adListener;
            if (AdPlaceholder.isUnusableId(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.invalidUnitId());
                }
                return;
            }
            AdPlaceholder.showIn(this, adSize.widthDp(getContext()), adSize.heightDp(getContext()));
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * Pause and resume do nothing here; the SDK pauses and resumes the banner's refresh.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
