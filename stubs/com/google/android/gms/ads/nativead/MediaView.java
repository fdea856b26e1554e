// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
// Shows the placeholder shape for any media content.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

import adstub.AdPlaceholder;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a placeholder, not the content's media.
     */
    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        if (mediaContent == null) {
            removeAllViews();
        } else {
            AdPlaceholder.showIn(this, -1, -1);
        }
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
