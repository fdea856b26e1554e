// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks; not served here). There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {
    public final DynamicLinkData dynamicLinkData;

    public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
        this.dynamicLinkData = dynamicLinkData;
    }

    public Uri getLink() {
        String deepLink = dynamicLinkData.getDeepLink();
        return deepLink == null ? null : Uri.parse(deepLink);
    }

}
