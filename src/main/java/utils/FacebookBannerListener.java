/*
 * Audience Network banner listener shared by both Facebook banner helpers in AdLoader; each of its
 * four overridden callbacks switches on the type given at construction, and the Ad and AdError
 * arguments are not read.
 */
package utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FacebookBannerListener implements AdListener {

    /**
     * showFacebookFixedBanner passes 0 and showFacebookBanner passes 1 for the top or bottom slot;
     * any other value matches no case.
     */
    public final int type;

    public FacebookBannerListener(int type) {
        this.type = type;
    }

    private void onAdCompleted(Ad ad) {

    }

    private void onAdExpired(Ad ad) {

    }

    private void onAdReported(Ad ad) {

    }

    private void onAdDismissed(Ad ad) {

    }

    private void onAdFailed(Ad ad, AdError adError) {

    }

    private void onAdRetryFailed(Ad ad, AdError adError) {

    }

    private void onAdShown(Ad ad) {

    }

    private void onAdLoadStarted(Ad ad) {

    }

    @Override
    public final void onAdClicked(Ad ad) {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        switch (this.type) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
