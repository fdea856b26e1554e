package app.theme;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import feed.reader.app.R;
import utils.AppUtils;

/**
 * Asks the user to accept the YouTube terms and privacy policy; accepting stores
 * youtube_terms_and_privacy (DialogClickListener kind 0), declining just closes (kind 1). The
 * YouTube screens show it while the terms are not yet accepted.
 */
public class ConsentDialogFragment extends DialogFragment {

    /**
     * The dialog shows only while the terms are unaccepted and no copy of it is already showing.
     */
    public static void showIfNotAccepted(FragmentActivity activity) {
        // The tag lookup stops a second call from stacking a dialog over one that is shown or
        // restored after rotation.
        if (!AppUtils.getPreferences(activity).getBoolean("youtube_terms_and_privacy", false)
                && activity.getSupportFragmentManager().findFragmentByTag("youtube_consent") == null) {
            new ConsentDialogFragment().show(activity.getSupportFragmentManager(), "youtube_consent");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is rebuilt on each creation, so it comes back after a configuration change
        // with the same buttons.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.youtube_terms_title)
                .setMessage(R.string.youtube_terms_message)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(0, this))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(1, this))
                .create();
    }
}
