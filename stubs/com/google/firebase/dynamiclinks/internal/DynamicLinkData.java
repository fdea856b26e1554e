// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks; not served here). There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
package com.google.firebase.dynamiclinks.internal;

public class DynamicLinkData {
    private final String dynamicLink;
    private final String deepLink;
    private final int minVersion;
    private final long clickTimestamp;

    public DynamicLinkData(String dynamicLink, String deepLink, int minVersion, long clickTimestamp) {
        this.dynamicLink = dynamicLink;
        this.deepLink = deepLink;
        this.minVersion = minVersion;
        this.clickTimestamp = clickTimestamp;
    }

    public String getDeepLink() {
        return deepLink;
    }

}
