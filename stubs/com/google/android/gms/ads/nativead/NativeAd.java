// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
// The native ad the stand-in loads: headline "Ad", media = the placeholder shape, every optional
// asset absent.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    /**
     * The SDK has no such factory and loads native ads through its loader. This stub builds one
     * fixed ad and ignores the context: the headline is the placeholder label, every other asset
     * is null, and the media never reports video.
     */
    public static NativeAd placeholder(Context context) {
        return new NativeAd() {
            @Override
            public String getHeadline() {
                return adstub.AdPlaceholder.LABEL;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public String getCallToAction() {
                return null;
            }

            @Override
            public Image getIcon() {
                return null;
            }

            @Override
            public String getPrice() {
                return null;
            }

            @Override
            public String getStore() {
                return null;
            }

            @Override
            public Double getStarRating() {
                return null;
            }

            @Override
            public String getAdvertiser() {
                return null;
            }

            @Override
            public MediaContent getMediaContent() {
                return () -> false;
            }

            // Empty here, so there is nothing to release, whereas the SDK's destroy frees the
            // loaded ad.
            @Override
            public void destroy() {
            }
        };
    }
}
