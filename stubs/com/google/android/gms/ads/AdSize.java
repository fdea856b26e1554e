// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads; play-services-ads 20+ is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // The anchored adaptive banner: the given width in dp, a height of 15% of it kept between 50
    // and 90 dp.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }

    // Width in dp on this screen (full width resolved), height in dp (auto height resolved as
    // smart banners do: 32, 50 or 90 by screen height).
    int widthDp(Context context) {
        if (width != FULL_WIDTH) {
            return width;
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.round(m.widthPixels / m.density);
    }

    int heightDp(Context context) {
        if (height != AUTO_HEIGHT) {
            return height;
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenDp = Math.round(m.heightPixels / m.density);
        return screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
