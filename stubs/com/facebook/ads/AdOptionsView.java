// Stand-in for Meta Audience Network (com.facebook.ads; audience-network-sdk past 5.8.0 is not served here).
// The AdChoices corner of a native ad; the stand-in has no AdChoices page, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
