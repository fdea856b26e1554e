/*
 * Receives the ads SDK initialization result and ignores it entirely.
 */
package tasks;

import com.facebook.ads.AudienceNetworkAds;

public final class AdsInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult initResult) {
    }
}
