package actions;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.theme.ShareDialogFragment;

/**
 * Share sheet button that opens the configured video page: kind 1 fills the "%s" of the
 * api_youtube_pakua_url setting with the sheet's video id, when the sheet allowed it.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final ShareDialogFragment fragment;
    public final String url;
    public final boolean enabled;

    public ActionClickListener(int kind, ShareDialogFragment fragment, String url, boolean enabled) {
        this.kind = kind;
        this.fragment = fragment;
        this.url = url;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        // Only an enabled button opens the page; a disabled one still closes the sheet below.
        if (enabled) {
            try {
                // A url without "%s" opens unchanged. A bad format or no app for the intent is
                // swallowed, so the sheet still dismisses.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(url, fragment.videoId)));
                fragment.requireActivity().startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // The dialog may already be gone, so it is dismissed only when present.
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
