package callbacks;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;
import utils.AppUtils;

/**
 * AdMob interstitial load callback of the reader screens: kind 0 EntryDetailActivity, 1
 * EntryDetailsActivity, 2 YoutubeSearchActivity. The loaded ad is kept on the host (null after a
 * failure) and the "loaded"/"failed" preference tokens are refreshed for the listening screens.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Object host;
    public final int kind;

    public InterstitialLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * Kind 0 and 1 select their screens, and any other kind is cast to YoutubeSearchActivity. A
     * host whose type does not match its kind throws ClassCastException here.
     */
    private void setAd(InterstitialAd ad) {
        switch (kind) {
            case 0:
                ((EntryDetailActivity) host).adMobInterstitial = ad;
                break;
            case 1:
                ((EntryDetailsActivity) host).adMobInterstitial = ad;
                break;
            default:
                ((YoutubeSearchActivity) host).admobInterstitial = ad;
                break;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad is stored before the token is refreshed, so a screen that reacts to the token
        // already sees the new field.
        setAd(interstitialAd);
        AppUtils.refreshInterstitialAdLoadedToken((Activity) host);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failed load leaves the field null before the failed token fires.
        setAd(null);
        AppUtils.refreshInterstitialAdFailedToken((Activity) host);
    }
}
