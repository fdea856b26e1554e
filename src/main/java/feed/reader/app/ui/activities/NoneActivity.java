/*
 * Shows an empty, screenshot-protected screen that, whenever it resumes or gains focus, checks
 * install source, emulator, root and VPN in that order. For the first condition that holds, it
 * shows a matching dialog that cannot be cancelled. The update dialog is built from RemoteConfig
 * JSON and a download link, while each blocking dialog offers only an exit button. Back closes
 * every activity of the task's affinity.
 */
package feed.reader.app.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import feed.reader.app.R;
import feed.reader.app.model.AppUpdate;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LongClickToast;
import base.DialogButtonListener;
import app.listeners.BackPressListener;
import app.listeners.DismissAndCopyListener;

import config.RemoteConfig;

import utils.AppUtils;

public class NoneActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;
    /** The blocking dialog shown last, or null. */
    public Dialog shownDialog;

    /**
     * Called from both onResume and onWindowFocusChanged, so each check runs again whenever the
     * screen returns or regains focus; any exception skips the dialogs. While the dialog shown
     * last is still showing, nothing runs, so no second blocking dialog stacks over it.
     */
    public void showUpdateDialogIfNeeded() {
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        try {
            // Only the first matching check shows a dialog; VPN is checked last, so it is reported
            // only when the other checks pass.
            if (!AppUtils.isInstalledFromAllowedSource(this)) {
                showAppUpdateDialog();
                return;
            }
            if (AppUtils.shouldBlockEmulator()) {
                Dialog dialog = new Dialog(this, R.style.CustomDialog);
                // Not cancellable, so back and outside touches do not dismiss it; the exit button
                // is the only way out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_blocked_emulator);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimation;
                Button exit = dialog.findViewById(R.id.exit);
                exit.setOnClickListener(new BackPressListener(this, 2));
                // Stored before show() so the guard at the top sees it on the next focus or resume
                // call.
                shownDialog = dialog;
                dialog.show();
                return;
            }
            if (AppUtils.shouldBlockRoot()) {
                Dialog dialog = new Dialog(this, R.style.CustomDialog);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_blocked_root);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimation;
                Button exit = dialog.findViewById(R.id.exit);
                exit.setOnClickListener(new BackPressListener(this, 1));
                shownDialog = dialog;
                dialog.show();
                return;
            }
            if (AppUtils.isVpnActive(this)) {
                Dialog dialog = new Dialog(this, R.style.CustomDialog);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_blocked_vpn);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimation;
                Button exit = dialog.findViewById(R.id.exit);
                exit.setOnClickListener(new BackPressListener(this, 0));
                shownDialog = dialog;
                dialog.show();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Does nothing when the config JSON is empty or the app comes from an allowed source. The
     * parsed JSON supplies only the download URL. The JSON is parsed before the source check, so
     * malformed JSON throws here and is swallowed by showUpdateDialogIfNeeded.
     */
    public void showAppUpdateDialog() {
        String updateJson = RemoteConfig.getInstance().getString("app_new_update_dialog_json");
        if (TextUtils.isEmpty(updateJson)) {
            return;
        }
        Gson gson = new Gson();
        AppUpdate newVersion = (AppUpdate) gson.fromJson(updateJson, AppUpdate.class);
        if (AppUtils.isInstalledFromAllowedSource(this)) {
            return;
        }
        final String newVersionTitle = getString(R.string.new_update_available);
        final String description = getString(R.string.update_message);
        final String updateText = getString(R.string.update_app);
        final String downloadLink = TextUtils.isEmpty(newVersion.url)
                ? "market://details?id=".concat(AppUtils.getAppPackageName())
                : newVersion.url;
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_update);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimation;
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView dialogDesc = dialog.findViewById(R.id.description);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button updateButton = dialog.findViewById(R.id.update);
        txtTitle.setText(newVersionTitle);
        dialogDesc.setText(description);
        updateButton.setText(updateText);
        cancelButton.setOnClickListener(new DialogButtonListener(this, 1, dialog));
        cancelButton.setOnLongClickListener(new LongClickToast(this, cancelButton, 0));
        updateButton.setOnLongClickListener(new LongClickToast(this, updateButton, 1));
        // The update button gets the resolved link, and cancel is handled by DialogButtonListener
        // with mode 1.
        updateButton.setOnClickListener(new DismissAndCopyListener(this, dialog, downloadLink));
        shownDialog = dialog;
        dialog.show();
    }

    /**
     * finishAffinity closes this activity and those below it with the same affinity; if it throws,
     * the default back runs instead, and the fade is applied in both cases.
     */
    @Override
    public void onBackPressed() {
        try {
            finishAffinity();
        } catch (Exception ignore) {
            super.onBackPressed();
        }
        AppUtils.applyFadeTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUpdateDialogIfNeeded();
    }

    /**
     * Focus changes fire on both gaining and losing focus, so the showing-dialog guard keeps them
     * from stacking dialogs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showUpdateDialogIfNeeded();
    }

}
