/*
 * Loads the entry screen's ads lazily, the first time a scroll leaves the banner container at
 * least partly on screen. A remote-config ad type picks between a banner rectangle and a native
 * ad. On the native path a second setting picks the Facebook or AdMob network. Subscribers and a
 * detached fragment get native ads destroyed instead.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.encoder.TaskContinuation;

import config.RemoteConfig;

import android.preference.PreferenceManager;

import utils.AdStateReporter;
import utils.AppUtils;
import utils.NativeAdBinder;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
    public final EntryDetailFragment fragment;

    public ScrollListener(EntryDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged()
    {
        EntryDetailFragment fragment = this.fragment;
        
        // Ads are loaded only once, the first time the container becomes visible
        if(fragment.bannerAdContainer == null || !fragment.bannerAdContainer.getGlobalVisibleRect(EntryDetailFragment.TEMP_RECT) || fragment.adsReady)
        {
            return;
        }
        
        // The flag is set before loading starts, so later scroll events return early even if the
        // load fails.
        fragment.adsReady = true;

        String adType = RemoteConfig.getInstance().getString("default_ad_type_entry_detail");

        // Rectangle ads fall back to native ads on small screens
        if(adType.equals("rectangle") && !AppUtils.isLargeScreen(fragment.requireContext()))
        {
            // For example, "rectangle" on a screen that AppUtils does not treat as large becomes
            // "native": banners are destroyed and the native path below runs.
            adType = "native";
        }

        switch(adType)
        {
            case "native":
                fragment.destroyBannerAds();
                break;

            case "rectangle":
                fragment.loadBannerAd();
                return;

            default:
                // Any other type destroys banners and returns without touching native ads.
                fragment.destroyBannerAds();
                return;
        }

        // Native ads need an attached fragment and no "has_subscription" flag in the default
        // shared preferences, opened with mode 0 (MODE_PRIVATE). Failing either check ends at
        // destroyNativeAds.
        if(fragment.isAdded() && !fragment.isRemoving())
        {
            Context hostContext = fragment.requireContext();

            if(!hostContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(hostContext), 0).getBoolean("has_subscription", false))
            {
                FragmentActivity activity = fragment.requireActivity();
                Context adContext = fragment.requireContext();
                View rootView = fragment.requireView();

                String nativeAdsType = RemoteConfig.getInstance().getString("default_native_ads_entry_detail");

                switch(nativeAdsType)
                {
                    case "facebook":
                        String facebookAdsId = RemoteConfig.getInstance().getString("facebook_native_id_entry_detail");

                        if(TextUtils.isEmpty(facebookAdsId))
                        {
                            facebookAdsId = RemoteConfig.getInstance().getString("facebook_native_id");

                            // The first key is tested only for emptiness, while the fallback key
                            // is also tested after trimming. A blank fallback leaves the
                            // placeholder id.
                            if(TextUtils.isEmpty(facebookAdsId.trim()))
                            {
                                facebookAdsId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
                            }
                        }

                        // The ad is kept on the fragment, and NativeAdBinder receives its load
                        // callbacks along with the activity and root view.
                        fragment.facebookNativeAd = new NativeAd(fragment.requireContext(), facebookAdsId);
                        NativeAdBinder fbListener = new NativeAdBinder(activity, fragment.facebookNativeAd, rootView);
                        fragment.facebookNativeAd.loadAd(fragment.facebookNativeAd.buildLoadAdConfig().withAdListener(fbListener).build());
                        return;

                    case "admob":
                        String admobAdsId = RemoteConfig.getInstance().getString("admob_native_id_entry_detail");

                        if(TextUtils.isEmpty(admobAdsId))
                        {
                            admobAdsId = AppUtils.getAdmobNativeId();
                        }

                        // TaskContinuation receives each loaded native ad. Video starts muted, and
                        // AdStateReporter gets the loader-level callbacks.
                        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(adContext, admobAdsId);
                        adLoaderBuilder.forNativeAd(new TaskContinuation(fragment, activity, rootView, 6));
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                        AdLoader adLoader = adLoaderBuilder.withNativeAdOptions(adOptions)
                        .withAdListener(new AdStateReporter(activity)).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                        break;

                    default:
                        // An unrecognised network type destroys native ads.
                        fragment.destroyNativeAds();
                        return;
                }

                return;
            }
        }

        // Reached only from the native path when the fragment is detached, is being removed, or
        // the user is subscribed.
        fragment.destroyNativeAds();
    }
}
