// Stand-in for Firebase Dynamic Links (firebase-dynamic-links; not served here), under the names the share sheet uses. There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
// The client that sends link requests (GoogleApi); with no link server, a short-link request
// (method 1, a write) is answered with the long link itself.
package linkimpl;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.Collections;
import java.util.List;

public class DynamicLinkApi {

    public Task<ShortDynamicLink> execute(int method, DynamicLinkRequest request) {
        Uri longLink = longLink(request.parcel);
        if (longLink == null) {
            return Tasks.forException(new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain()."));
        }
        return Tasks.forResult(new ShortDynamicLink() {
            @Override
            public Uri getShortLink() {
                return longLink;
            }

            @Override
            public Uri getPreviewLink() {
                return longLink.buildUpon().appendQueryParameter("d", "1").build();
            }
        });
    }

    // The long link a request stands for: the given dynamicLink, or the domain prefix with the
    // request's parameters.
    static Uri longLink(Bundle parcel) {
        Uri dynamicLink = parcel.getParcelable("dynamicLink");
        if (dynamicLink != null) {
            return dynamicLink;
        }
        String prefix = parcel.getString("domainUriPrefix");
        if (prefix == null || prefix.isEmpty()) {
            return null;
        }
        Uri.Builder builder = Uri.parse(prefix).buildUpon().path("/");
        Bundle parameters = parcel.getBundle("parameters");
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (value != null) {
                    builder.appendQueryParameter(key, value.toString());
                }
            }
        }
        return builder.build();
    }
}
