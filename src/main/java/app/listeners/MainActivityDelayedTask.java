/*
 * Runnable posted for MainActivity: mode 0 ends the banner delay by clearing bannerDelayActive,
 * mode 1 shows only the banners whose remote config slot names ironSource, and any other mode
 * shows both banners unless the is_temporary_hide_ad preference is set.
 */
package app.listeners;

import config.RemoteConfig;
import android.preference.PreferenceManager;
import feed.reader.app.ui.activities.MainActivity;

public final class MainActivityDelayedTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityDelayedTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.bannerDelayActive = false;
                return;
            case 1:
                // A finishing or destroyed activity is skipped, since the task can run after the
                // activity has closed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    RemoteConfig remoteConfig = RemoteConfig.getInstance();
                    // Each slot is checked on its own; for example, top "ironSource" with the
                    // other slot "admob" shows only the top banner.
                    if ("ironSource".equals(remoteConfig.getString("default_banner_ads_main_activity_top"))) {
                        activity.showTopBanner();
                    }
                    remoteConfig = RemoteConfig.getInstance();
                    if ("ironSource".equals(remoteConfig.getString("default_banner_ads_main_activity"))) {
                        activity.showBottomBanner();
                    }
                }
                return;
            default:
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).getBoolean("is_temporary_hide_ad", false)) {
                    activity.showTopBanner();
                    activity.showBottomBanner();
                }
        }
    }
}
