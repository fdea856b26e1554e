// Stand-in for Firebase Dynamic Links (firebase-dynamic-links; not served here), under the names the share sheet uses. There is no link server: a short-link request answers with the long link built from its parameters, and a received link resolves to the deep link in its own "link" parameter.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
