// Stand-in for Meta Audience Network (com.facebook.ads; audience-network-sdk past 5.8.0 is not served here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The icon view and clickable views are ignored here; the SDK binds them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        register(view, mediaView);
    }
}
