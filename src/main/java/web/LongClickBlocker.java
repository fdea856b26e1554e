package web;

import android.view.View;

/**
 * Consumes long presses on the app's web views, so no text selection or link menu opens there;
 * kind tells the callers apart (0: YouTube player, 4: YouTube search page).
 */
public final class LongClickBlocker implements View.OnLongClickListener {

    public final int kind;

    public LongClickBlocker(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press for every kind, so nothing further handles it.
        return true;
    }
}
