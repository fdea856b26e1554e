package app.theme;

import android.app.Dialog;
import android.view.View;

import share.ShareTarget;

/**
 * Handles the share dialog buttons; kind chooses the share target, and any value outside 0 to 6
 * falls through to ANDROID.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final int kind;

    public final ShareDialogFragment target;

    /**
     * Arguments come as fragment first, then kind, which is the reverse order from
     * DialogClickListener.
     */
    public OptionClickListener(ShareDialogFragment shareDialogFragment, int i) {
        this.kind = i;
        this.target = shareDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ShareDialogFragment shareDialogFragment = this.target;
        switch (this.kind) {
            case 0:

                // getClass() has no effect except to throw NullPointerException when target is
                // null.
                shareDialogFragment.getClass();

                // valueOf(name()) returns the same WHATSAPP constant, because the name comes from
                // the enum itself.
                ShareTarget compareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());

                // Sharing runs before dismissal, so if shareDynamicLink throws, the dialog stays
                // open.
                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, compareTarget);

                Dialog dialog = shareDialogFragment.i0;

                if (dialog != null) {
                    dialog.dismiss();
                }

                break;

            case 1:

                shareDialogFragment.getClass();

                ShareTarget facebookCompare = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, facebookCompare);

                Dialog dialog1 = shareDialogFragment.i0;

                if (dialog1 != null) {
                    dialog1.dismiss();
                }

                break;

            case 2:

                shareDialogFragment.getClass();

                ShareTarget telegramCompare = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, telegramCompare);

                Dialog dialog2 = shareDialogFragment.i0;

                if (dialog2 != null) {
                    dialog2.dismiss();
                }

                break;

            case 3:

                shareDialogFragment.getClass();

                ShareTarget twitterCompare = ShareTarget.valueOf(ShareTarget.TWITTER.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, twitterCompare);

                Dialog dialog3 = shareDialogFragment.i0;

                if (dialog3 != null) {
                    dialog3.dismiss();
                }

                break;

            case 4:

                shareDialogFragment.getClass();

                ShareTarget messageCompare = ShareTarget.valueOf(ShareTarget.MESSAGE.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, messageCompare);

                Dialog dialog4 = shareDialogFragment.i0;

                if (dialog4 != null) {
                    dialog4.dismiss();
                }

                break;

            case 5:

                shareDialogFragment.getClass();

                ShareTarget copyCompare = ShareTarget.valueOf(ShareTarget.COPY.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, copyCompare);

                Dialog dialog5 = shareDialogFragment.i0;

                if (dialog5 != null) {
                    dialog5.dismiss();
                }

                break;

            case 6:

                shareDialogFragment.getClass();

                ShareTarget reportCompare = ShareTarget.valueOf(ShareTarget.REPORT.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, reportCompare);

                Dialog dialog6 = shareDialogFragment.i0;

                if (dialog6 != null) {
                    dialog6.dismiss();
                }

                break;

            default:

                shareDialogFragment.getClass();

                ShareTarget androidCompare = ShareTarget.valueOf(ShareTarget.ANDROID.name());

                shareDialogFragment.shareDynamicLink(shareDialogFragment.d0(), shareDialogFragment.f, androidCompare);

                Dialog dialog7 = shareDialogFragment.i0;

                if (dialog7 != null) {
                    dialog7.dismiss();
                }

                break;
        }
    }
}
