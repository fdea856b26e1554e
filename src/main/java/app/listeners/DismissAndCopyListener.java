/*
 * Click listener that closes the held dialog and then passes the stored text, as given, to
 * AppUtils.openUrlInBrowser with the held activity as context.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

import utils.AppUtils;

public final class DismissAndCopyListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String text;
    public final NoneActivity activity;
    
    public DismissAndCopyListener(NoneActivity noneActivity, Dialog dialog, String str) {
        this.activity = noneActivity;
        this.dialog = dialog;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        int i = NoneActivity.NO_FLAGS;
        NoneActivity noneActivity = this.activity;
        noneActivity.getClass();
        // The dialog is dismissed before the browser call, so it is already gone when the other
        // app opens.
        this.dialog.dismiss();
        AppUtils.openUrlInBrowser(noneActivity, this.text);
    }
}
