/*
 * Static helpers that place banner, rectangle, interstitial and native ads from AdMob, Facebook
 * Audience Network and IronSource into container views found by id in an activity or a layout.
 * Most banner helpers clear their container, add the ad view, attach a listener and start a load.
 * The rectangle helpers also show or hide a placeholder from a remote config flag, chosen by the
 * host's class name. The IronSource helpers return early on a null banner layout and call
 * IronSource.init before each load, and populateNativeAd maps an AdMob native ad's assets onto a
 * prepared NativeAdView.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.EnumSet;

import config.RemoteConfig;
import app.dispatch.CallbackHolder;
import app.dispatch.ResourceFactory;
import app.dispatch.FragmentRef;
import app.encoder.ThreadPoolHolder;
import feed.reader.app.R;

// Helpers for loading various advertisements
public abstract class AdLoader {

    // Load adaptive banner ad on the top or bottom
    public static void loadAdaptiveBanner(Activity activity, AdView adView, String adUnitId, boolean isTop) {

        // The id picks the top or bottom slot, so the activity's current layout must hold the
        // chosen container id.
        RelativeLayout container = activity.findViewById(isTop ? R.id.top_ad_container : R.id.bottom_ad_container);

        // Helper to load the ad once the layout is ready.
        container.post(new BannerLoader(activity, adView, container, adUnitId, isTop));
    }

    // Constant banner ad
    public static void loadFixedBanner(Activity activity, AdView adView, String adUnitId) {
        RelativeLayout container = activity.findViewById(R.id.fixed_banner_container);
        // The slot is shown before the ad loads, so it appears at once.
        container.setVisibility(View.VISIBLE);
        // Type 1 marks the fixed banner for LoadFailureListener; BannerLoader passes 0 for the top
        // and bottom slots.
        AdListener listener = new LoadFailureListener(1);
        AdSize bannerSize = AdSize.BANNER;
        adView.setAdUnitId(adUnitId);
        // removeAllViews detaches the AdView if it already sits in this container, because addView
        // throws when a child still has a parent; it also drops any earlier ad.
        container.removeAllViews();
        container.addView(adView);
        // Unlike BannerLoader, this always uses the fixed 320x50 BANNER size, whatever the remote
        // flags say.
        adView.setAdSize(bannerSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before loadAd, so the load result callbacks reach it.
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }

    // Load a rectangular banner in the UI with a placeholder
    public static void loadRectangleBanner(Context context, View layout, AdView adView, String adUnitId) {

        // Both containers are looked up in the passed layout rather than the activity, so that
        // layout must hold both ids.
        RelativeLayout placeholderContainer = layout.findViewById(R.id.rectangle_ad_placeholder);
        RelativeLayout adContainer = layout.findViewById(R.id.rectangle_ad_container);

        boolean showPlaceholder;

        // Pick the placeholder flag by the current screen
        String contextName = context.getClass().getSimpleName();
        // Only hosts whose simple class name is EntryDetailsActivity or EntryDetailActivity read
        // the feed flag; any other host, including a subclass with a different simple name, reads
        // the general flag.
        if (!contextName.equals("EntryDetailsActivity") && !contextName.equals("EntryDetailActivity")) {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        } else {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder");
        }

        // GONE removes the placeholder from the layout entirely, unlike INVISIBLE, which keeps its
        // space.
        placeholderContainer.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);

        AdListener listener = new listeners.PlaceholderListener(1, placeholderContainer);
        // MEDIUM_RECTANGLE is the 300x250 size.
        AdSize mediumRectangleSize = AdSize.MEDIUM_RECTANGLE;

        // Prepare and load the ad
        adView.setAdUnitId(adUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(listener);
        adView.setAdSize(mediumRectangleSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Display a banner ad on the top or bottom of the screen
    public static void showFacebookBanner(Activity context,
                                          com.facebook.ads.AdView adView,
                                          boolean onTop) {

        // Uses the same top and bottom slot ids as loadAdaptiveBanner, but the Facebook view
        // carries its own size, so nothing is measured or posted.
        RelativeLayout adContainer = context.findViewById(onTop ? R.id.top_ad_container : R.id.bottom_ad_container);
        // Type 1 marks the top or bottom banner; showFacebookFixedBanner uses 0.
        com.facebook.ads.AdListener listener = new FacebookBannerListener(1);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Audience Network loads through a config built from the view, and the listener travels in
        // that config rather than being set on the view.
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
        loadAdConfig.withAdListener(listener);
        adView.loadAd(loadAdConfig.build());
    }

    public static void showFacebookFixedBanner(Activity activity, com.facebook.ads.AdView adView) {
        RelativeLayout container = activity.findViewById(R.id.fixed_banner_container);
        // As in loadFixedBanner, the fixed slot is made visible before loading.
        container.setVisibility(View.VISIBLE);
        com.facebook.ads.AdListener listener = new FacebookBannerListener(0);
        container.removeAllViews();
        container.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
        loadAdConfig.withAdListener(listener);
        adView.loadAd(loadAdConfig.build());
    }

    // Pre-load Facebook interstitial ad unless it is already loaded
    public static void loadFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        // A new listener is built on every call, but it is attached only when a load actually
        // starts.
        com.facebook.ads.InterstitialAdListener listener = new InterstitialListener(context);
        // If an ad is already loaded, the call does nothing, so the ad already held stays ready to
        // show.
        if (!interstitialAd.isAdLoaded()) {
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = interstitialAd.buildLoadAdConfig();
            loadAdConfig.withAdListener(listener);
            // CacheFlag.VIDEO asks the SDK to precache video assets along with the ad.
            loadAdConfig.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            interstitialAd.loadAd(loadAdConfig.build());
        }
    }


    /**
     * This is the Facebook counterpart of loadRectangleBanner; BannerVisibilityListener makes the
     * placeholder visible again once an ad loads, even when the flag hid it.
     */
    public static void loadFacebookRectangle(Context context,
                                             View view,
                                             com.facebook.ads.AdView adView) {

        RelativeLayout placeholderContainer = view.findViewById(R.id.rectangle_ad_placeholder);
        RelativeLayout adContainer = view.findViewById(R.id.rectangle_ad_container);

        boolean showPlaceholder;

        String contextName = context.getClass().getSimpleName();
        // Follows the same host-name rule as loadRectangleBanner.
        if (!contextName.equals("EntryDetailsActivity") && !contextName.equals("EntryDetailActivity")) {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        } else {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder");
        }

        // Show or hide the placeholder by the chosen flag
        placeholderContainer.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);

        com.facebook.ads.AdListener listener = new BannerVisibilityListener(placeholderContainer);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
        loadAdConfig.withAdListener(listener);
        adView.loadAd(loadAdConfig.build());
    }

    // Show IronSource banner ad on the top or bottom of the screen
    public static void loadIronSourceBanner(Activity activity, IronSourceBannerLayout bannerLayout,
                                            String bannerId, boolean show_adaptive_banner_top) {

        // The slot is hidden at the start of every call, and this method never sets it visible;
        // CallbackHolder receives the container.
        RelativeLayout container = activity.findViewById(show_adaptive_banner_top ? R.id.top_ad_container : R.id.bottom_ad_container);
        container.setVisibility(View.GONE);

        // A null layout ends the call with the slot hidden and nothing initialised or loaded.
        if (bannerLayout == null) {
            return;
        }

        bannerLayout.setLevelPlayBannerListener(new CallbackHolder(15, container));
        TypedValue typedValue = new TypedValue();
        Resources.Theme activityTheme = activity.getTheme();
        int backgroundColor;
        // Because resolveRefs is true, references are followed and data holds the theme's resolved
        // colorPrimary value.
        activityTheme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        backgroundColor = typedValue.data;

        // Top banners keep colorPrimary; bottom banners replace it with a color resource looked up
        // from the theme name that AppUtils.getThemeName returns.
        if (!show_adaptive_banner_top) {
            String themeName = AppUtils.getThemeName(activity);
            int backgroundColorInt = androidx.core.content.ContextCompat.getColor(activity, com.onesignal.ThemeCodes.primaryDarkColor(com.onesignal.ThemeCodes.valueOf(themeName)));
            backgroundColor = backgroundColorInt;
        }

        // As in BannerLoader, each position reads its own adaptive flag.
        final boolean enableAdaptiveBanner = !show_adaptive_banner_top ? RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom") :
                RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");

        bannerLayout.getSize().setAdaptive(enableAdaptiveBanner);

        // Add this ad to main container
        container.setBackgroundColor(backgroundColor);
        // The background color is set on the container, so any area the banner does not cover
        // shows the theme color.
        container.removeAllViews();
        container.addView(bannerLayout);

        // Initialise IronSource for banners
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        // Load the ad right away
        if (TextUtils.isEmpty(bannerId)) {
            // TextUtils.isEmpty accepts null, so both a null id and an empty id load the default
            // placement.
            IronSource.loadBanner(bannerLayout);
        } else {
            IronSource.loadBanner(bannerLayout, bannerId);
        }
    }

    public static void loadIronSourceBannerInto(Activity activity, IronSourceBannerLayout bannerLayout,
                                                String bannerId) {

        // This variant fills the fixed slot without changing its visibility.
        RelativeLayout adContainer = activity.findViewById(R.id.fixed_banner_container);

        // A null layout returns before the container is touched.
        if (bannerLayout == null) {
            return;
        }

        bannerLayout.setLevelPlayBannerListener(new ResourceFactory(7, adContainer));

        adContainer.removeAllViews();
        adContainer.addView(bannerLayout);

        // Initialise IronSource for banners
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        // Load the ad right away
        if (TextUtils.isEmpty(bannerId)) {
            // Uses the same id rule as loadIronSourceBanner: a null or empty id loads the default
            // placement.
            IronSource.loadBanner(bannerLayout);
        } else {
            IronSource.loadBanner(bannerLayout, bannerId);
        }
    }

    // Load IronSource banner ad in the UI with a placeholder
    public static void loadIronSourceRectangle(FragmentActivity activity,
                                               View layout,
                                               IronSourceBannerLayout bannerLayout,
                                               String bannerId) {

        RelativeLayout placeholderContainer = layout.findViewById(R.id.rectangle_ad_placeholder);
        RelativeLayout adContainer = layout.findViewById(R.id.rectangle_ad_container);

        boolean showPlaceholder;

        // Pick the placeholder flag by the current screen
        String contextName = activity.getClass().getSimpleName();
        // Here the host name comes from the FragmentActivity itself, and the same two class names
        // select the feed flag as in loadRectangleBanner.
        if (!contextName.equals("EntryDetailsActivity") && !contextName.equals("EntryDetailActivity")) {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        } else {
            showPlaceholder = RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder");
        }

        // The placeholder is set before the null check, so it follows the flag even when no banner
        // layout is given.
        placeholderContainer.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);

        if (bannerLayout == null) {
            return;
        }

        bannerLayout.setLevelPlayBannerListener(new ThreadPoolHolder(11, placeholderContainer));
        adContainer.removeAllViews();
        adContainer.addView(bannerLayout);

        // Initialise IronSource for banners
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        // Load the ad right away
        if (TextUtils.isEmpty(bannerId)) {
            IronSource.loadBanner(bannerLayout);
        } else {
            IronSource.loadBanner(bannerLayout, bannerId);
        }
    }

    public static void loadIronSourceInterstitial(Activity activity) {
        // The listener is replaced and the SDK is initialised on every call, before the ready
        // check, so even a ready interstitial gets a fresh FragmentRef listener.
        IronSource.setLevelPlayInterstitialListener(new FragmentRef(10, activity));
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.INTERSTITIAL);

        // A ready interstitial is kept; loadInterstitial runs only when none is ready.
        if (IronSource.isInterstitialReady()) {
            return;
        }

        IronSource.loadInterstitial();
    }

    /**
     * Each asset view must already exist in the NativeAdView's layout under the ids below, and the
     * casts expect a TextView, Button, ImageView and RatingBar where they are used.
     */
    public static void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline and media content are set without checks
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // The other assets are shown only when present
        if (nativeAd.getBody() == null) {
            // Body, call to action and advertiser use INVISIBLE and keep their space; icon, price,
            // store and rating use GONE and collapse.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back to VISIBLE each time, so a reused view recovers after an
            // earlier ad lacked this asset.
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign the native ad to the view
        adView.setNativeAd(nativeAd);
    }
}
