/*
 * Dialog button handler whose action depends on kind. Kind 0 records YouTube terms consent in
 * preferences, kinds 1 to 3 dismiss a ConsentDialogFragment's dialog, and any other kind handles a
 * tap in the rating dialog. The target must have the type its kind expects, because each branch
 * casts it without a check and a mismatch throws ClassCastException.
 */
package app.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import dialogs.RateDialog;

import rating.RateAppState;

import utils.AppUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                AppUtils.getPreferences(((ConsentDialogFragment) target).requireContext())
                        .edit()
                        .putBoolean("youtube_terms_and_privacy", true)
                        .apply();
                break;
            case 1:
                Dialog dialog1 = ((ConsentDialogFragment) target).getDialog();
                if (dialog1 != null) dialog1.dismiss();
                break;
            case 2:
                Dialog dialog2 = ((ConsentDialogFragment) target).getDialog();
                if (dialog2 != null) dialog2.dismiss();
                break;
            case 3:
                Dialog dialog3 = ((ConsentDialogFragment) target).getDialog();
                if (dialog3 != null) dialog3.dismiss();
                break;
            default:

                RateAppState rateAppState = (RateAppState) target;

                Activity activity = (Activity) rateAppState.activity;

                // The rater is disabled only when the device is online, so a tap while offline
                // leaves is_disable_app_rater unset.
                if (AppUtils.isOnline(activity)) {
                    AppUtils.getPreferences(activity).edit().putBoolean("is_disable_app_rater", true).apply();
                }

                // Any failure to open the store page, such as no app handling market links, is
                // swallowed so the rating dialog is still dismissed below.
                try {
                    String str = AppUtils.getAppPackageName();
                    String url = "market://details?id=".concat(str);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }

                AlertDialog rateDialog = (RateDialog) rateAppState.dialog;
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
                break;
        }
    }
}
