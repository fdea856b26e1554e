package dispatch;

import android.app.Activity;

import app.category.CategoryFragment;
import utils.AppUtils;

/**
 * Work FragmentTask posts once an interstitial has closed. Kinds 14 (EntryDetailActivity), 18
 * (YoutubePlayerFsActivity) and 19 (YoutubeSearchActivity): the back press that showed the ad now
 * closes the screen. Kind 22: CategoryFragment opens the category that waited for the ad.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 22 targets a fragment; every other kind targets an activity.
        if (kind == 22) {
            CategoryFragment fragment = (CategoryFragment) target;
            // Skipped when the fragment is no longer added by the time the ad closes.
            if (fragment.isAdded()) {
                fragment.openPendingCategory();
            }
            return;
        }
        Activity activity = (Activity) target;
        // The activity may have closed while the ad showed; it is then not finished again.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
            AppUtils.applyFadeTransition(activity);
        }
    }
}
