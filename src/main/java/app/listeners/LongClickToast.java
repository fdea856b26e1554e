/*
 * Long-click listener that shows the held button's current text as a short toast, using the held
 * activity as context. Both switch branches do the same thing for any mode.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import feed.reader.app.ui.activities.NoneActivity;

public final class LongClickToast implements View.OnLongClickListener {
    public final int mode;
    public final Button button;
    public final NoneActivity activity;
    
    public LongClickToast(NoneActivity homeActivity, Button button, int i) {
        mode = i;
        this.activity = homeActivity;
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View view) {
        Button button = this.button;
        NoneActivity activity = this.activity;
        switch (mode) {
            case  0:
                int i = NoneActivity.NO_FLAGS;
                activity.getClass();
                Toast.makeText(activity, button.getText(), Toast.LENGTH_SHORT).show();
                // Returning false reports the long click as not consumed, so the view's other
                // long-press handling can still run.
                return false;
            default:
                int i2 = NoneActivity.NO_FLAGS;
                activity.getClass();
                Toast.makeText(activity, button.getText(), Toast.LENGTH_SHORT).show();
                return false;
        }
    }
}
