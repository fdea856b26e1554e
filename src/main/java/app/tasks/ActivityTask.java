package app.tasks;

import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import utils.AppUtils;

/**
 * Delayed work on the entry pager screen that FragmentTask posts. Mode 1: the banners show again
 * after the ads were hidden for a while. Mode 2: the interstitial that a back press waited for has
 * closed, so the screen closes.
 */
public final class ActivityTask implements Runnable {
    public final EntryDetailsActivity activity;
    public final int mode;

    public ActivityTask(EntryDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The task runs after a delay, when the screen may already be closing, and nothing should
        // act on it then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Mode 2 closes with the fade transition; any other mode loads the banners again.
        if (mode == 2) {
            activity.finish();
            AppUtils.applyFadeTransition(activity);
            return;
        }
        activity.loadBanner();
    }
}
