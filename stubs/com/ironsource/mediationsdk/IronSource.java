// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.mediationsdk; not served here).
// init() records the app key; a banner loads as the placeholder (the word "Ad" on a solid shape of
// the banner size; adaptive banners take the full width) and reports onAdLoaded, an interstitial
// loads (onAdReady) and shows as the full-screen placeholder over the current activity (onAdOpened,
// onAdShowSucceeded, then onAdClosed). A load before init() with a non-empty app key, or a banner
// load for an empty or template placement, reports onAdLoadFailed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import adstub.AdPlaceholder;
import adstub.PlaceholderInterstitial;

public final class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }

    private static String appKey;
    private static Activity currentActivity;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static synchronized void init(Context context, String key, AD_UNIT... adUnits) {
        appKey = key;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    // The app key names the app's account; there is no account to check it against, so any
    // non-empty key initialises.
    private static synchronized boolean initialized() {
        return appKey != null && !appKey.trim().isEmpty();
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
    }

    /**
     * This does nothing here, while the real SDK uses it to follow the activity's lifecycle.
     */
    public static void onPause(Activity activity) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        currentActivity = activity;
        return new IronSourceBannerLayout(activity, size);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.markDestroyed();
        }
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, "DefaultBanner");
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (banner == null) {
            return;
        }
        AdPlaceholder.post(() -> {
            if (banner.isDestroyed()) {
                return;
            }
            LevelPlayBannerListener listener = banner.levelPlayBannerListener;
            if (!initialized() || AdPlaceholder.isUnusableId(placementName)) {
                if (listener != null) {
                    listener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE,
                            "Invalid app key or placement"));
                }
                return;
            }
            ISBannerSize size = banner.getSize();
            AdPlaceholder.showIn(banner, size.isAdaptive() ? -1 : size.getWidth(), size.getHeight());
            if (listener != null) {
                listener.onAdLoaded(new AdInfo("banner", placementName));
            }
        });
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        AdPlaceholder.post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (!initialized()) {
                interstitialReady = false;
                if (listener != null) {
                    listener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "Invalid app key"));
                }
                return;
            }
            interstitialReady = true;
            if (listener != null) {
                listener.onAdReady(new AdInfo("interstitial", "DefaultInterstitial"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    public static void showInterstitial(String placementName) {
        LevelPlayInterstitialListener listener = interstitialListener;
        AdInfo info = new AdInfo("interstitial", placementName);
        if (!interstitialReady) {
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"), info);
            }
            return;
        }
        interstitialReady = false;
        boolean showing = PlaceholderInterstitial.show(currentActivity, () -> {
            if (listener != null) {
                listener.onAdOpened(info);
                listener.onAdShowSucceeded(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed(info);
            }
        });
        if (!showing && listener != null) {
            listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No activity to show the ad"), info);
        }
    }
}
