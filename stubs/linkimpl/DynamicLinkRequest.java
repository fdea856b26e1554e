// Stand-in for Firebase Dynamic Links (firebase-dynamic-links; not served here), under the names the share sheet uses. There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
// CreateShortDynamicLinkImpl: a short-link request; its parcel holds apiKey, parameters,
// dynamicLink (the long link, a Uri) or domainUriPrefix, and suffix.
package linkimpl;

import android.os.Bundle;

public class DynamicLinkRequest {
    public final Bundle parcel;

    public DynamicLinkRequest(Bundle parcel) {
        this.parcel = parcel;
    }
}
