// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
// An interstitial loads (callback onAdLoaded) unless its unit id is empty or a template
// (onAdFailedToLoad); show() puts the full-screen placeholder over the activity and reports
// onAdShowedFullScreenContent, then onAdDismissedFullScreenContent when it is closed. An ad shows
// once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import adstub.AdPlaceholder;
import adstub.PlaceholderInterstitial;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, no network request is made, and any unit id not judged unusable loads.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isUnusableId(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", LoadAdError.DOMAIN));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", LoadAdError.DOMAIN));
            }
            return;
        }
        boolean showing = PlaceholderInterstitial.show(activity, () -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
        }, () -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        shown = true;
        if (!showing && callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "The activity cannot show the ad.", LoadAdError.DOMAIN));
        }
    }
}
