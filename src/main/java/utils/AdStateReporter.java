/*
 * AdMob listener that stamps a new random UUID under a preference key on each click, each load
 * failure and each load, in the app's default shared preferences file. Because every value is
 * fresh, a key's value changes on every event, even a repeated one. The owner must be a
 * FragmentActivity, since the constructor requires one and each handler casts back to it.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.UUID;

import android.preference.PreferenceManager;

public final class AdStateReporter extends AdListener {

    // Records ad events as fresh tokens in the shared preferences
    public final Activity owner;

    public AdStateReporter(FragmentActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdClicked() {
        FragmentActivity activity = (FragmentActivity) this.owner;
        String format = UUID.randomUUID().toString();
        // The same keys are written by NativeAdBinder.
        SharedPreferences editor = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        editor.edit().putString("on_native_ad_clicked", format).apply();
    }

    @Override
    public final void onAdClosed() {

    }

    /**
     * A failure writes only the on_native_ad_failed token; the LoadAdError details are not stored.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        FragmentActivity activity = (FragmentActivity) this.owner;
        String format = UUID.randomUUID().toString();
        SharedPreferences editor = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        editor.edit().putString("on_native_ad_failed", format).apply();
    }

    @Override
    public final void onAdImpression() {

    }

    @Override
    public final void onAdLoaded() {
        FragmentActivity activity = (FragmentActivity) this.owner;
        String format = UUID.randomUUID().toString();
        SharedPreferences editor = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        // apply commits in memory at once and writes to disk asynchronously, so the disk write may
        // finish after this callback returns.
        editor.edit().putString("on_native_ad_loaded", format).apply();
    }

    @Override
    public final void onAdOpened() {

    }
}
