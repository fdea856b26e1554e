/*
 * Runnable posted for MyWebViewActivity whose mode picks one job: 0 stops the pull-to-refresh
 * spinner, 1 builds the fullscreen banner, 2 builds the web view banners, 3 prepares banners and
 * then queues mode 2, and any other mode finishes the activity. For each banner slot, one remote
 * config key names the ad network (ironSource, admob or facebook) and a second key gives the unit
 * id. An empty id falls back to the AppUtils default. Each new view is stored in the matching
 * activity field before it is handed to AdLoader, and a network name matching no case builds
 * nothing for that slot.
 */
package app.listeners;

import android.os.Handler;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import config.RemoteConfig;
import android.preference.PreferenceManager;
import feed.reader.app.ui.activities.MyWebViewActivity;
import utils.AdLoader;
import utils.AppUtils;

public final class WebViewBannerTask implements Runnable {
    public final int mode;
    public final MyWebViewActivity activity;

    public WebViewBannerTask(MyWebViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // i maps a network name to a branch index; it starts at -1 on every run, so a name
        // matching none of the cases falls through the second switch with no effect.
        int i = -1;
        MyWebViewActivity activity = this.activity;
        String string;
        IronSourceBannerLayout bannerLayout;
        switch (mode) {
            case 0:
                // Mode 0 only hides the refresh indicator; a null swipeRefresh is skipped.
                SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            case 1:
                // Subscribers, marked by the has_subscription preference, get no fullscreen
                // banner, and a finishing or destroyed activity is skipped.
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).getBoolean("has_subscription", false)) {
                    // Example: a value of "admob" sets i to 1, so the next switch builds
                    // admobBanner3 with the admob_banner_id_fullscreen id, or with the default
                    // admob id if that key is empty.
                    switch (RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview")) {
                        case "ironSource":
                            i = 0;
                            break;
                        case "admob":
                            i = 1;
                            break;
                        case "facebook":
                            i = 2;
                            break;
                    }
                    switch (i) {
                        case 0:
                            string = RemoteConfig.getInstance().getString("ironSource_banner_id_fullscreen");
                            // Only the ironSource id is trimmed before the empty test, so an id
                            // made of spaces falls back to the default here; the admob and
                            // facebook ids are tested untrimmed.
                            string = TextUtils.isEmpty(string.trim()) ? AppUtils.getIronSourceBannerId() : string;
                            // The fullscreen banners use a fixed phone size on any layout, unlike
                            // mode 2.
                            bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
                            // The field suffix 3 marks the fullscreen slot; in mode 2, suffix 1
                            // marks the top slot and suffix 2 the second slot.
                            activity.ironSourceBanner3 = bannerLayout;
                            AdLoader.loadIronSourceBannerInto(activity, bannerLayout, string);
                            break;
                        case 1:
                            activity.admobBanner3 = new AdView(activity);
                            string = RemoteConfig.getInstance().getString("admob_banner_id_fullscreen");
                            string = TextUtils.isEmpty(string) ? AppUtils.getAdmobBannerId() : string;
                            AdLoader.loadFixedBanner(activity, activity.admobBanner3, string);
                            break;
                        case 2:
                            AdSize adSize;
                            String bannerId = RemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");
                            bannerId = TextUtils.isEmpty(bannerId) ? AppUtils.getFacebookBannerId() : bannerId;
                            adSize = AdSize.BANNER_HEIGHT_50;
                            activity.facebookBanner3 = new com.facebook.ads.AdView(activity, bannerId, adSize);
                            AdLoader.showFacebookFixedBanner(activity, activity.facebookBanner3);
                            break;
                    }
                }
                return;
            case 2:
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The subscription preference is read separately for the top slot and the
                    // second slot. Each slot takes its network from its own key, but both use the
                    // same webview unit id keys.
                    if (!activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).getBoolean("has_subscription", false)) {
                        switch (RemoteConfig.getInstance().getString("default_banner_ads_webview_top")) {
                            case "ironSource":
                                string = RemoteConfig.getInstance().getString("ironSource_banner_id_webview");
                                string = TextUtils.isEmpty(string.trim()) ? AppUtils.getIronSourceBannerId() : string;
                                // Tablet layouts get the larger banner size, as in the facebook
                                // branch below.
                                ISBannerSize iSBannerSize = AppUtils.isTabletLayout(activity) ? ISBannerSize.LARGE : ISBannerSize.BANNER;
                                bannerLayout = IronSource.createBanner(activity, iSBannerSize);
                                activity.ironSourceBanner1 = bannerLayout;
                                // For all three networks, the last argument is false for the top
                                // slot and true for the second slot.
                                AdLoader.loadIronSourceBanner(activity, bannerLayout, string, false);
                                break;
                            case "admob":
                                activity.admobBanner1 = new AdView(activity);
                                string = RemoteConfig.getInstance().getString("admob_banner_id_webview");
                                string = TextUtils.isEmpty(string) ? AppUtils.getAdmobBannerId() : string;
                                AdLoader.loadAdaptiveBanner(activity, activity.admobBanner1, string, false);
                                break;
                            case "facebook":
                                string = RemoteConfig.getInstance().getString("facebook_banner_id_webview");
                                string = TextUtils.isEmpty(string) ? AppUtils.getFacebookBannerId() : string;
                                AdSize adSize = AppUtils.isTabletLayout(activity) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                                activity.facebookBanner1 = new com.facebook.ads.AdView(activity, string, adSize);
                                AdLoader.showFacebookBanner(activity, activity.facebookBanner1, false);
                                break;
                        }
                    }
                    if (!activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).getBoolean("has_subscription", false)) {
                        // Unlike the top slot, the second slot maps the name to i first; an
                        // unknown name leaves i at -1 and adds no second banner.
                        switch (RemoteConfig.getInstance().getString("default_banner_ads_webview")) {
                            case "ironSource":
                                i = 0;
                                break;
                            case "admob":
                                i = 1;
                                break;
                            case "facebook":
                                i = 2;
                                break;
                        }
                        switch (i) {
                            case 0:
                                string = RemoteConfig.getInstance().getString("ironSource_banner_id_webview");
                                string = TextUtils.isEmpty(string.trim()) ? AppUtils.getIronSourceBannerId() : string;
                                ISBannerSize iSBannerSize = AppUtils.isTabletLayout(activity) ? ISBannerSize.LARGE : ISBannerSize.BANNER;
                                bannerLayout = IronSource.createBanner(activity, iSBannerSize);
                                activity.ironSourceBanner2 = bannerLayout;
                                AdLoader.loadIronSourceBanner(activity, bannerLayout, string, true);
                                break;
                            case 1:
                                activity.admobBanner2 = new AdView(activity);
                                string = RemoteConfig.getInstance().getString("admob_banner_id_webview");
                                string = TextUtils.isEmpty(string) ? AppUtils.getAdmobBannerId() : string;
                                AdLoader.loadAdaptiveBanner(activity, activity.admobBanner2, string, true);
                                break;
                            case 2:
                                string = RemoteConfig.getInstance().getString("facebook_banner_id_webview");
                                string = TextUtils.isEmpty(string) ? AppUtils.getFacebookBannerId() : string;
                                AdSize adSize = AppUtils.isTabletLayout(activity) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                                activity.facebookBanner2 = new com.facebook.ads.AdView(activity, string, adSize);
                                AdLoader.showFacebookBanner(activity, activity.facebookBanner2, true);
                                break;
                        }
                    }
                }
                return;
            case 3:
                // Mode 3 checks is_temporary_hide_ad, and mode 2 then checks has_subscription, so
                // a banner shows only when both are false.
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).getBoolean("is_temporary_hide_ad", false)) {
                    AppUtils.prepareBannerAds();
                    // A Handler made without a Looper binds to the current thread's Looper, so
                    // even with zero delay mode 2 runs on a later turn of this thread's message
                    // queue, after the current message finishes.
                    new Handler().postDelayed(new WebViewBannerTask(activity, 2), 0);
                }
                return;
            default:
                // Any other mode closes the activity unless it is already finishing or destroyed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
        }
    }
}
