/*
 * Receives the result of an interstitial ad load and hands it to the screen that asked for it:
 * mode 0 writes to a MainActivity, mode 1 to a MyWebViewActivity and any other mode to a
 * YoutubePlayerFsActivity. host must be of the type its mode expects, or the cast throws
 * ClassCastException. In every mode but 0, context must also be an Activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import utils.AppUtils;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final int mode;
    public final Object host;
    public final Context context;

    public InterstitialLoadCallback(Object adHost, Context context, int mode) {
        this.mode = mode;
        this.host = adHost;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the host's ad field is set to null, so any earlier ad it held is dropped, and
        // then the failure helper is called.
        switch (mode) {
            case 0:
                ((MainActivity) host).interstitialAd = null;
                AppUtils.refreshInterstitialAdFailedToken(context);
                return;
            case 1:
                ((MyWebViewActivity) host).admobInterstitial = null;
                AppUtils.refreshInterstitialAdFailedToken((Activity)context);
                return;
            default:
                ((YoutubePlayerFsActivity) host).admobInterstitial = null;
                AppUtils.refreshInterstitialAdFailedToken((Activity)context);
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // The loaded ad is stored on the host before the loaded helper is called.
        switch (mode) {
            case 0:
                ((MainActivity) host).interstitialAd = interstitialAd;
                AppUtils.refreshInterstitialAdLoadedToken(context);
                return;
            case 1:
                ((MyWebViewActivity) host).admobInterstitial = interstitialAd;
                AppUtils.refreshInterstitialAdLoadedToken((Activity)context);
                return;
            default:
                ((YoutubePlayerFsActivity) host).admobInterstitial = interstitialAd;
                AppUtils.refreshInterstitialAdLoadedToken((Activity)context);
        }
    }
}
