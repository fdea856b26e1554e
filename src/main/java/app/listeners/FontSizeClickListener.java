package app.listeners;

import android.content.DialogInterface;

import utils.AppUtils;

/**
 * The font-size dialog of BaseActivity2: a pick other than the current one is stored as
 * entry_detail_font_size (the index into entry_detail_font_sizes_titles), which the reader's
 * preference listener applies; the dialog closes.
 */
public final class FontSizeClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity2 activity;
    public final int selectedIndex;

    public FontSizeClickListener(BaseActivity2 activity, int selectedIndex) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picking the current size again writes nothing, so the reader's preference listener is
        // not triggered.
        if (which != selectedIndex) {
            // The index is stored as decimal text. For example, the third title is stored as "2".
            AppUtils.getPreferences(activity).edit().putString("entry_detail_font_size", String.valueOf(which)).apply();
        }
        dialog.dismiss();
    }
}
