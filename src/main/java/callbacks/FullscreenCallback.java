package callbacks;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;
import utils.AppUtils;

/**
 * AdMob interstitial show callback of the reader screens (kinds as in InterstitialLoadCallback)
 * and of the home (kind 3): a shown ad refreshes the "opened" token; once it is closed or fails to
 * show, the host drops it and the "closed"/"failed" token tells the listening screens (which then
 * finish a pending back press or open a pending link).
 */
public final class FullscreenCallback extends FullScreenContentCallback {
    public final Object host;
    public final int kind;

    public FullscreenCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * The ad is dropped on close or on failure; the field to clear differs for each host.
     */
    private void clearAd() {
        switch (kind) {
            case 0:
                ((EntryDetailActivity) host).adMobInterstitial = null;
                break;
            case 1:
                ((EntryDetailsActivity) host).adMobInterstitial = null;
                break;
            case 3:
                // The home (MainActivity) drops its ad before showing it.
                break;
            // Any other kind is the YouTube search host.
            default:
                ((YoutubeSearchActivity) host).admobInterstitial = null;
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The host must be an Activity for every kind, or these casts throw.
        AppUtils.refreshInterstitialAdOpenedToken((Activity) host);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad is dropped before the token tells the screens, so a screen acting on the token
        // finds no ad left.
        clearAd();
        AppUtils.refreshInterstitialAdClosedToken((Activity) host);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show ends like a close, so a waiting screen still goes on.
        clearAd();
        AppUtils.refreshInterstitialAdFailedToken((Activity) host);
    }
}
