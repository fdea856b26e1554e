package com.google.ads.mediation;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import utils.AppUtils;

/**
 * The app's AdMob interstitial callback of the in-app browser (kind 2) and the YouTube player
 * (kind 3): a shown ad is used up (the host's field is cleared), and the opened / closed / failed
 * tokens are refreshed so the screens' preference listeners react.
 */
public final class InterstitialShowCallback extends FullScreenContentCallback {

    public final Object host;
    public final Activity activity;
    public final int kind;

    public InterstitialShowCallback(Object host, Activity activity, int kind) {
        this.host = host;
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Kind 2 is MyWebViewActivity and every other kind is YoutubePlayerFsActivity. An interstitial
     * is shown at most once, so every outcome clears the field.
     */
    private void clearInterstitial() {
        switch (kind) {
            case 2:
                ((MyWebViewActivity) host).admobInterstitial = null;
                break;
            default:
                ((YoutubePlayerFsActivity) host).admobInterstitial = null;
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The field is cleared as soon as the ad shows, before it is dismissed, so the screen
        // cannot show it again.
        clearInterstitial();
        AppUtils.refreshInterstitialAdOpenedToken(activity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        clearInterstitial();
        AppUtils.refreshInterstitialAdClosedToken(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show discards the ad too. The load callback refreshes this same failed token.
        clearInterstitial();
        AppUtils.refreshInterstitialAdFailedToken(activity);
    }
}
