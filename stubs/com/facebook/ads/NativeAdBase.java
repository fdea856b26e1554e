// Stand-in for Meta Audience Network (com.facebook.ads; audience-network-sdk past 5.8.0 is not served here).
// A native ad loads (onMediaDownloaded, then onAdLoaded) unless its placement id is empty or a
// template (onError). Its advertiser name is "Ad"; registering views shows the placeholder shape in
// the media view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import adstub.AdPlaceholder;

public abstract class NativeAdBase implements Ad {
    final Context context;
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;
    private View registeredView;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_COVER_IMAGE, AD_SUBTITLE, AD_BODY, AD_CALL_TO_ACTION, AD_SOCIAL_CONTEXT,
        AD_CHOICES_ICON, AD_MEDIA;

        // Tells the SDK which asset a view shows; the stand-in reports nothing about views.
        public static void tagView(View view, NativeComponentTag tag) {
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config.listener;
        AdPlaceholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (AdPlaceholder.isUnusableId(placementId)) {
                if (listener != null) {
                    listener.onError(this, AdError.invalidPlacement());
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? AdPlaceholder.LABEL : null;
    }

    /**
     * Body text, social context and call to action are always null here, and hasCallToAction is
     * always false; the real SDK returns the loaded ad's own texts.
     */
    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void unregisterView() {
        registeredView = null;
    }

    /**
     * Only remembers the view and fills the media view. Unlike the real SDK, it adds no click or
     * impression tracking, so onAdClicked and onLoggingImpression never fire.
     */
    void register(View view, MediaView mediaView) {
        registeredView = view;
        if (mediaView != null) {
            AdPlaceholder.showIn(mediaView, -1, -1);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        registeredView = null;
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
