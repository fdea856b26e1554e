/*
 * Receives the outcome of a pending dynamic link lookup for DeepLinkActivity. A failed lookup, a
 * missing or empty link, or any exception while handling the link all end in showFallback.
 * Otherwise up to two prefixes are stripped from the link text, each a resource string followed by
 * "://", and the rest goes to DeepLinkOpener.
 */
package app.listeners;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import app.deeplink.DeepLinkOpener;
import feed.reader.app.R;
import feed.reader.app.ui.activities.DeepLinkActivity;

public final class DeepLinkHandler implements OnSuccessListener, OnFailureListener {
    public final DeepLinkActivity activity;

    public DeepLinkHandler(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        this.activity.showFallback();
    }

    @Override
    public void onSuccess(Object obj) {
        // The result may be null when no dynamic link is pending, which leads to the fallback
        // below.
        PendingDynamicLinkData dynamicLinkResult = (PendingDynamicLinkData) obj;
        DeepLinkActivity activity = this.activity;
        DeepLinkActivity deepLinkActivity = activity;
        try {
            PendingDynamicLinkData info = dynamicLinkResult;
            Uri link = null;
            if (info != null) {
                String deepLink = info.getLink() != null ? info.getLink().toString() : null;
                if (deepLink != null) {
                    link = Uri.parse(deepLink);
                }
            }
            if (link == null || TextUtils.isEmpty(link.toString())) {
                activity.showFallback();
                return;
            }
            // Strip the known scheme prefixes before opening the link
            String url = link.toString();
            String remoteHost = deepLinkActivity.getString(R.string.deep_link_remote_view_host);
            String remotePrefix = new StringBuilder(String.valueOf(remoteHost)).append("://").toString();
            // The two prefixes are stripped in this order, one after the other, so a link of the
            // form remote host "://" app scheme "://" rest is reduced to rest. A link with neither
            // prefix passes through whole.
            if (url.startsWith(remotePrefix)) {
                url = url.substring(remotePrefix.length());
            }
            String appScheme = deepLinkActivity.getString(R.string.deep_link_app_scheme);
            String schemePrefix = new StringBuilder(String.valueOf(appScheme)).append("://").toString();
            if (url.startsWith(schemePrefix)) {
                url = url.substring(schemePrefix.length());
            }
            new DeepLinkOpener(deepLinkActivity, url).open();
        } catch (Exception ignored) {
            deepLinkActivity.showFallback();
        }
    }
}
