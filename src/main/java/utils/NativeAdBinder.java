/*
 * Facebook native ad listener that records click, load and error events as fresh UUID tokens under
 * the same preference keys AdStateReporter uses. On a successful load it inflates a native ad
 * layout, fills it from the ad and places it in the container view's native_ad_container. Binding
 * happens only for the ad this binder was built with, only while the activity is alive, and only
 * when that ad is loaded and not invalidated. If the activity is already destroyed or finishing,
 * the ad is destroyed instead.
 */
package utils;

import app.support.ClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.UUID;

import android.preference.PreferenceManager;
import feed.reader.app.R;

public final class NativeAdBinder implements NativeAdListener {

    // Callback class to properly bind loaded native ad to UI layout
    public final Activity activity;
    /**
     * The ad this binder serves; callbacks for any other Ad object record the token but bind
     * nothing.
     */
    public final NativeAd nativeAd;
    /**
     * Host view that must hold a RelativeLayout with id native_ad_container; the finished layout
     * replaces that view's children.
     */
    public final View container;

    public NativeAdBinder(FragmentActivity activity,
                          NativeAd nativeAd,
                          View container) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.container = container;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        // The cast relies on the activity being a FragmentActivity, which the constructor
        // requires.
        FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
        String format = UUID.randomUUID().toString();
        SharedPreferences editor = fragmentActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(fragmentActivity), Context.MODE_PRIVATE);
        editor.edit().putString("on_native_ad_clicked", format).apply();
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Activity activity = this.activity;
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        String format = UUID.randomUUID().toString();
        SharedPreferences editor = fragmentActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(fragmentActivity), Context.MODE_PRIVATE);
        // The loaded token is written before any check, so it is recorded even when binding is
        // skipped below.
        editor.edit().putString("on_native_ad_loaded", format).apply();

        NativeAd nativeAd = this.nativeAd;
        // This is an identity check, so the callback's ad must be the same object, not merely an
        // equal one; a null field also ends the call here.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Bind the ad only while the activity is still alive
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // Create layout to be added to the activity
            NativeAdLayout adLayout = (NativeAdLayout) activity.getLayoutInflater()
                    .inflate(R.layout.native_ad_facebook, null);

            if (adLayout == null) {
                return;
            }

            // Find the AdChoices container in the layout
            LinearLayout adChoicesContainer = adLayout.findViewById(R.id.native_ad_choices_container);

            // Unregister the ad in case the view is being reused
            nativeAd.unregisterView();

            // Verify the ad's state before placing the view in the layout
            if (nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) {

                // Create the ad options view
                if (adChoicesContainer != null) {
                    // The container is cleared before insertion at index 0, so it holds exactly
                    // this one AdChoices view.
                    AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                }

                // Views to be populated in the native ad layout
                MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                // The icon is also a MediaView; it is passed as the icon view when the ad is
                // registered below.
                MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                // Listener for the media view events
                Context context = adLayout.getContext();
                nativeAdMedia.setListener(new ClickListener(context, 6));

                // Set the Text
                sponsoredLabel.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Without a call to action the button stays INVISIBLE, keeping its space so the
                // rest of the layout does not shift.
                int buttonVisibility = nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE;
                nativeAdCallToAction.setVisibility(buttonVisibility);
                // The title view shows the advertiser name, not a headline.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());

                // Let Facebook know which views are clickable
                ArrayList<View> clickable = new ArrayList<>();
                clickable.add(nativeAdIcon);
                clickable.add(nativeAdMedia);
                clickable.add(nativeAdCallToAction);

                // Register the views for interaction
                nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickable);

                // Tag the ad components
                NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
                NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
                NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
                NativeAdBase.NativeComponentTag.tagView(sponsoredLabel, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
                NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

                // Put the ad layout into the native ad container
                RelativeLayout togetherLayout = container.findViewById(R.id.native_ad_container);
                // Clearing first keeps a single ad layout in the container when a later load fires
                // this callback again.
                togetherLayout.removeAllViews();
                togetherLayout.addView(adLayout);
            }
        } else {
            // Destroy the ad if the activity is gone by now
            nativeAd.destroy();
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
        String format = UUID.randomUUID().toString();
        SharedPreferences editor = fragmentActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(fragmentActivity), Context.MODE_PRIVATE);
        // An error records only the failed token; nothing is bound or destroyed here.
        editor.edit().putString("on_native_ad_failed", format).apply();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }

    @Override
    public final void onMediaDownloaded(Ad ad) {

    }
}
