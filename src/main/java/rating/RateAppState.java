package rating;

import android.app.Activity;

import dialogs.RateDialog;

/**
 * The rate-the-app prompt of one screen: its activity and, once shown, its dialog.
 */
public final class RateAppState {

    public final Activity activity;
    public RateDialog dialog;

    public RateAppState(Activity activity) {
        this.activity = activity;
    }

    /** Shows the prompt unless the user already went to the store page. */
    public void show() {
        // An unset flag reads as false, so the prompt shows until the flag is stored.
        if (utils.AppUtils.getPreferences(activity).getBoolean("is_disable_app_rater", false)) {
            return;
        }
        // Each call builds a new dialog; the field holds the latest one.
        dialog = new RateDialog(activity, this);
        dialog.show();
    }
}
