package legal;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.theme.DialogClickListener;
import feed.reader.app.R;
import utils.AppUtils;

/**
 * Lists the legal documents that apply to the YouTube screens (YouTube terms of service, Google
 * privacy policy); a tap opens one. With acceptButton the dialog also records the user's consent.
 */
public class LegalDocsDialog extends DialogFragment {

    /**
     * The order must match the items in onCreateDialog, because the tapped index picks the URL.
     */
    static final String[] URLS = {"https://www.youtube.com/t/terms", "https://policies.google.com/privacy"};

    /**
     * Kept in arguments so the flag survives fragment re-creation.
     */
    public static LegalDocsDialog newInstance(boolean acceptButton) {
        LegalDocsDialog dialog = new LegalDocsDialog();
        Bundle args = new Bundle();
        args.putBoolean("accept_button", acceptButton);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.legal_youtube_terms), getString(R.string.legal_google_privacy)};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.legal_docs_title)
                .setItems(items, (dialog, which) -> AppUtils.openCustomTab(requireActivity(), URLS[which]))
                .setNegativeButton(android.R.string.cancel, null);
        // Without the flag only Cancel is shown, so viewing a document never records consent.
        if (requireArguments().getBoolean("accept_button", false)) {
            // Consent is stored only on OK; apply writes in the background.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) ->
                    AppUtils.getPreferences(requireContext()).edit().putBoolean("youtube_terms_and_privacy", true).apply());
        }
        return builder.create();
    }
}
