// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
