/*
 * Completion step of building a short link for a share: it picks the link, packs the fragment's
 * share subject and that link into a bundle, and hands them to the AppUtils helper that matches
 * the chosen ShareTarget.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.theme.ShareDialogFragment;
import share.ShareTarget;
import utils.AppUtils;

/**
 * The share sheet's last step: once the short link is built (or its building failed, then the long
 * link is used), sends the subject and link to the chosen target.
 */
public final class ShareLinkSender implements OnCompleteListener<ShortDynamicLink> {

    public final ShareDialogFragment fragment;
    public final Uri dynamicLink;
    public final ShareTarget shareTarget;
    public final Activity activity;

    public ShareLinkSender(ShareDialogFragment fragment, Uri dynamicLink, ShareTarget shareTarget, Activity activity) {
        this.fragment = fragment;
        this.dynamicLink = dynamicLink;
        this.shareTarget = shareTarget;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ShortDynamicLink> task) {
        // The long link is the fallback, so a failed or empty short-link result still shares
        // something.
        Uri link = dynamicLink;
        if (task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {
            link = task.getResult().getShortLink();
        }
        String subject = fragment.shareSubject;
        Bundle bundle = new Bundle();
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", link.toString());
        // The three messaging targets share one path keyed by the target's package name; any
        // target not listed goes to the system share chooser.
        switch (shareTarget) {
            case WHATSAPP:
            case TELEGRAM:
            case TWITTER:
                AppUtils.shareToPackage(activity, bundle, shareTarget.packageName);
                break;
            case FACEBOOK:
                AppUtils.shareLink(activity, bundle, shareTarget.packageName);
                break;
            case MESSAGE:
                AppUtils.shareViaSms(activity, bundle);
                break;
            case COPY:
                // Copy joins subject and link with a space; with an empty subject, " " plus the
                // link trims down to the link alone.
                AppUtils.copyToClipboard(activity, (subject + " " + link).trim());
                break;
            case REPORT:
                // Report mails the link as the body to the contact address.
                AppUtils.sendEmail(activity, subject, link.toString(), AppUtils.getContactEmail());
                break;
            default:
                AppUtils.startShareChooser(activity, bundle);
                break;
        }
    }
}
