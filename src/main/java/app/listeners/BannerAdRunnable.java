package app.listeners;

import config.RemoteConfig;
import utils.AppUtils;

/**
 * Delayed banner work on a BaseActivity2 screen. Mode 0 (after a restart): the ironSource top
 * banner, destroyed in onPause, loads again. Mode 1: the banner loads again once ads are no longer
 * hidden. Mode 2: while ads are hidden, the bottom banners go too.
 */
public final class BannerAdRunnable implements Runnable {
    public final BaseActivity2 activity;
    public final int mode;

    public BannerAdRunnable(BaseActivity2 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The runnable runs after a delay, so the screen may be closing by then; no banner work is
        // done on it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (mode) {
            case 0:
                // Reloads only when remote config names ironSource for the entry-detail banner.
                if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail"))) {
                    activity.loadBanner();
                }
                return;
            case 2:
                activity.destroyBottomBanners();
                return;
            // Mode 1 and any unknown mode land here. A missing is_temporary_hide_ad counts as not
            // hidden.
            default:
                if (!AppUtils.getPreferences(activity).getBoolean("is_temporary_hide_ad", false)) {
                    activity.loadBanner();
                }
        }
    }
}
