/*
 * Holds either remote config's activate step (kind 5, run through then) or the entry screen's
 * native-ad loaded callback (kind 6); the three Object fields mean different things in each role.
 */
package app.encoder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import app.search.AdLayoutFactory;
import app.search.EntryDetailFragment;
import config.ConfigContainer;
import config.RemoteConfig;
import feed.reader.app.R;

/**
 * Two merged roles chosen by kind: 5 is remote config's activate step (after both config caches
 * were read: make the fetched values active when they are newer), 6 is the AdMob native-ad loaded
 * listener of the entry detail screen (binds the ad into its native ad container).
 */
public final class TaskContinuation implements Continuation<List<Task<?>>, Task<Boolean>>, NativeAd.OnNativeAdLoadedListener {
    /**
     * In kind 5 these are the RemoteConfig, the fetched-config task and the activated-config task;
     * in kind 6 the fragment, the activity and the fragment's root view.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskContinuation(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> allDone) {
        RemoteConfig remoteConfig = (RemoteConfig) first;
        Task<?> fetchedTask = (Task<?>) second;
        Task<?> activatedTask = (Task<?>) third;
        // Nothing fetched means nothing to activate, so the result is false.
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            return Tasks.forResult(false);
        }
        ConfigContainer fetched = (ConfigContainer) fetchedTask.getResult();
        // Fetched values that are not newer are skipped: with an activated fetchTime of 200 and a
        // fetched one of 200 the result is false and nothing is written.
        if (activatedTask.isSuccessful() && activatedTask.getResult() != null
                && ((ConfigContainer) activatedTask.getResult()).fetchTime >= fetched.fetchTime) {
            return Tasks.forResult(false);
        }
        // Writes the fetched container to the second source; the result is true only if that write
        // succeeded.
        return remoteConfig.secondSource.put(fetched).continueWith(remoteConfig.executor, put -> put.isSuccessful());
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        EntryDetailFragment fragment = (EntryDetailFragment) first;
        Activity activity = (Activity) second;
        View rootView = (View) third;
        // An ad that arrives after the screen is gone is dropped.
        if (!fragment.isAdded() || activity.isDestroyed() || activity.isFinishing() || rootView == null) {
            nativeAd.destroy();
            return;
        }
        // The previous ad is destroyed before it is replaced, so the fragment holds one live ad.
        if (fragment.googleNativeAd != null) {
            fragment.googleNativeAd.destroy();
        }
        fragment.googleNativeAd = nativeAd;
        RelativeLayout container = rootView.findViewById(R.id.native_ad_custom);
        // Without a container the ad stays in the fragment but is not shown.
        if (container == null) {
            return;
        }
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_entry_detail, container, false);
        new AdLayoutFactory(0).bind(nativeAd, adView);
        // Old children are removed first so the container shows only the new ad view.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
