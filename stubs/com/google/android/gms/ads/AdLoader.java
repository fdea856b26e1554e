// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
// A native ad loads as a placeholder NativeAd (headline "Ad", the placeholder shape as media) and
// is handed to the native-ad listener, then the AdListener hears onAdLoaded; an empty or template
// unit id reports onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import adstub.AdPlaceholder;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        AdPlaceholder.post(() -> {
            loading = false;
            if (AdPlaceholder.isUnusableId(adUnitId) || nativeListener == null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.invalidUnitId());
                }
                return;
            }
            nativeListener.onNativeAdLoaded(NativeAd.placeholder(context));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;
        NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are kept but never applied here; the SDK applies them to the loaded native
         * ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
