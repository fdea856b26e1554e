// Stand-in for Firebase Dynamic Links (firebase-dynamic-links; not served here), under the names the share sheet uses. There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
// FirebaseDynamicLinksImpl: the app it belongs to, its request client, and the lookup of a
// received link.
package linkimpl;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import core.AppOptions;
import links.DynamicLinksHolder;

public class DynamicLinkClient extends DynamicLinksHolder {
    public final AppOptions app;
    public final DynamicLinkApi api = new DynamicLinkApi();

    public DynamicLinkClient(AppOptions app) {
        this.app = app;
    }

    @Override
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Only the intent's data URI is read; Firebase first looks for link data parcelled in the
        // intent's extras.
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    // A dynamic link carries its deep link in the "link" parameter (and the minimum app version
    // in "amv"); a link without one is no dynamic link and resolves to null.
    @Override
    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        if (dynamicLinkUri == null || dynamicLinkUri.isOpaque() || dynamicLinkUri.getQueryParameter("link") == null) {
            return Tasks.forResult(null);
        }
        int minVersion = 0;
        try {
            String amv = dynamicLinkUri.getQueryParameter("amv");
            if (amv != null) {
                minVersion = Integer.parseInt(amv);
            }
        } catch (NumberFormatException ignored) {
        }
        DynamicLinkData data = new DynamicLinkData(dynamicLinkUri.toString(), dynamicLinkUri.getQueryParameter("link"),
                minVersion, System.currentTimeMillis());
        return Tasks.forResult(new PendingDynamicLinkData(data));
    }
}
