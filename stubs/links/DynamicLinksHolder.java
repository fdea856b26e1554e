// Stand-in for Firebase Dynamic Links (firebase-dynamic-links; not served here), under the names the share sheet uses. There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
// FirebaseDynamicLinks: getInstance() and the lookup of a received link.
package links;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import core.AppOptions;
import linkimpl.DynamicLinkClient;

public abstract class DynamicLinksHolder {
    private static DynamicLinksHolder instance;

    public static synchronized DynamicLinksHolder getInstance() {
        if (instance == null) {
            instance = new DynamicLinkClient(AppOptions.getInstance());
        }
        return instance;
    }

    public abstract Task<PendingDynamicLinkData> getDynamicLink(Intent intent);

    public abstract Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri);
}
