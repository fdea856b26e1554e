/*
 * Click handler for the options of a ShareDialogFragment, one instance per option with kind
 * picking the share target. Every branch follows the same order: it passes the hosting activity,
 * the fragment's arguments and the target to shareDynamicLink, then dismisses the fragment's
 * dialog. The only difference between branches is the ShareTarget constant used.
 */
package app.theme;

import android.app.Dialog;
import android.view.View;

import share.ShareTarget;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * Maps to a target as 0 WHATSAPP, 1 FACEBOOK, 2 TELEGRAM, 3 TWITTER, 4 MESSAGE, 5 COPY, 6
     * REPORT; any other value, including a negative one, falls to ANDROID.
     */
    public final int kind;

    public final ShareDialogFragment target;

    public OptionClickListener(ShareDialogFragment shareDialogFragment, int i) {
        this.kind = i;
        this.target = shareDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ShareDialogFragment shareDialogFragment = this.target;
        switch (this.kind) {
            case 0:

                // The result of getClass() is unused, so the call only throws NullPointerException
                // early if the fragment is null.
                shareDialogFragment.getClass();

                // valueOf applied to the constant's own name returns that same constant, so this
                // is simply WHATSAPP.
                ShareTarget compareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());

                // requireActivity() throws IllegalStateException if the fragment is no longer
                // attached, and in that case the dialog below is not dismissed.
                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), compareTarget);

                // getDialog() returns null when the fragment is not being shown as a dialog, so
                // the null check keeps the tap from crashing in that case.
                Dialog dialog = shareDialogFragment.getDialog();

                if (dialog != null) {
                    dialog.dismiss();
                }

                break;

            case 1:

                shareDialogFragment.getClass();

                ShareTarget facebookCompare = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), facebookCompare);

                Dialog dialog1 = shareDialogFragment.getDialog();

                if (dialog1 != null) {
                    dialog1.dismiss();
                }

                break;

            case 2:

                shareDialogFragment.getClass();

                ShareTarget telegramCompare = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), telegramCompare);

                Dialog dialog2 = shareDialogFragment.getDialog();

                if (dialog2 != null) {
                    dialog2.dismiss();
                }

                break;

            case 3:

                shareDialogFragment.getClass();

                ShareTarget twitterCompare = ShareTarget.valueOf(ShareTarget.TWITTER.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), twitterCompare);

                Dialog dialog3 = shareDialogFragment.getDialog();

                if (dialog3 != null) {
                    dialog3.dismiss();
                }

                break;

            case 4:

                shareDialogFragment.getClass();

                ShareTarget messageCompare = ShareTarget.valueOf(ShareTarget.MESSAGE.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), messageCompare);

                Dialog dialog4 = shareDialogFragment.getDialog();

                if (dialog4 != null) {
                    dialog4.dismiss();
                }

                break;

            case 5:

                shareDialogFragment.getClass();

                ShareTarget copyCompare = ShareTarget.valueOf(ShareTarget.COPY.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), copyCompare);

                Dialog dialog5 = shareDialogFragment.getDialog();

                if (dialog5 != null) {
                    dialog5.dismiss();
                }

                break;

            case 6:

                shareDialogFragment.getClass();

                ShareTarget reportCompare = ShareTarget.valueOf(ShareTarget.REPORT.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), reportCompare);

                Dialog dialog6 = shareDialogFragment.getDialog();

                if (dialog6 != null) {
                    dialog6.dismiss();
                }

                break;

            // Catches every kind outside 0 to 6, so a mistyped kind shares through the ANDROID
            // target instead of doing nothing.
            default:

                shareDialogFragment.getClass();

                ShareTarget androidCompare = ShareTarget.valueOf(ShareTarget.ANDROID.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.requireActivity(), shareDialogFragment.getArguments(), androidCompare);

                Dialog dialog7 = shareDialogFragment.getDialog();

                if (dialog7 != null) {
                    dialog7.dismiss();
                }

                break;
        }
    }
}
