package app.listener;

import android.view.View;

/**
 * Long press on an entry row's content (kinds 1 large, 2 list, 3 search result): hands the press
 * on to the row, whose context-menu callback opens the share sheet.
 */
public final class EntryLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public EntryLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the press unconsumed, so the view goes on to its context menu.
        return false;
    }
}
