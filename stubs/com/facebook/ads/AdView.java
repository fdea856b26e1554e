// Stand-in for Meta Audience Network (com.facebook.ads; audience-network-sdk past 5.8.0 is not served here).
// A banner loads as the placeholder (the word "Ad" on a solid shape of the banner's height) and
// reports onAdLoaded; an empty or template placement id reports onError and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import adstub.AdPlaceholder;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdPlaceholder.post(() -> {
            if (destroyed) {
                return;
            }
            AdListener listener = config.listener;
            if (AdPlaceholder.isUnusableId(placementId)) {
                if (listener != null) {
                    listener.onError(this, AdError.invalidPlacement());
                }
                return;
            }
            AdPlaceholder.showIn(this, adSize.getWidth(), adSize.getHeight());
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
