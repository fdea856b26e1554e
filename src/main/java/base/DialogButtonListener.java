package base;

import android.app.Dialog;
import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

/**
 * Cancel button of NoneActivity's update dialog: closes the dialog and leaves the app, since the
 * dialog cannot be cancelled and the screen behind it is empty.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final NoneActivity activity;
    /**
     * This is only stored; every mode does the same.
     */
    public final int mode;
    public final Dialog dialog;

    public DialogButtonListener(NoneActivity activity, int mode, Dialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so its window does not outlive the closing activity.
        dialog.dismiss();
        activity.onBackPressed();
    }
}
