/*
 * Facebook interstitial listener that maps four ad events to AppUtils token refreshers, one per
 * event: loaded, failed, dismissed as closed and displayed as opened.
 * AdLoader.loadFacebookInterstitial creates it with the caller's context, which each handler
 * passes on unchanged; clicks and impressions are not handled.
 */
package utils;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialListener implements InterstitialAdListener {

    // Facebook Interstitial loading callback
    public final Context context;

    public InterstitialListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Context context = this.context;
        AppUtils.refreshInterstitialAdLoadedToken(context);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        Context context = this.context;
        AppUtils.refreshInterstitialAdFailedToken(context);
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Context context = this.context;
        AppUtils.refreshInterstitialAdClosedToken(context);
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Context context = this.context;
        AppUtils.refreshInterstitialAdOpenedToken(context);
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
