/*
 * Click listener that sends every click to the held activity's back handling. Each mode value,
 * including ones outside 0 and 1, ends in the same onBackPressed call.
 */
package app.listeners;

import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

public final class BackPressListener implements View.OnClickListener {
    /**
     * Picks a branch in onClick, but every branch behaves the same, so any int is accepted.
     */
    public final int mode;
    public final NoneActivity activity;
    
    public BackPressListener(NoneActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        NoneActivity noneActivity = this.activity;
        // Any value not 0 or 1 goes to default, which also calls onBackPressed and then returns.
        switch (this.mode) {
            case  0:
                int i = NoneActivity.NO_FLAGS;
                noneActivity.onBackPressed();
                return;
            case  1:
                int i2 = NoneActivity.NO_FLAGS;
                noneActivity.onBackPressed();
                return;
            default:
                int i3 = NoneActivity.NO_FLAGS;
                noneActivity.onBackPressed();
                return;
        }
    }
}
