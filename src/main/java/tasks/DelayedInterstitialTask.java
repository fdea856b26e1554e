package tasks;

import android.app.Activity;

import feed.reader.app.ui.activities.MyWebViewActivity;

/**
 * Timer task of the in-app browser (kind 19): when the configured interval has passed, the next
 * interstitial is loaded.
 */
public final class DelayedInterstitialTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Activity activity;

    public DelayedInterstitialTask(Object target, int kind, Activity activity) {
        this.target = target;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // target must be a MyWebViewActivity; any other object throws ClassCastException.
        MyWebViewActivity webViewActivity = (MyWebViewActivity) target;
        // The timer can fire after the activity closed; loading into a finished window is skipped.
        if (!webViewActivity.isFinishing() && !webViewActivity.isDestroyed()) {
            webViewActivity.loadInterstitial(activity);
        }
    }
}
