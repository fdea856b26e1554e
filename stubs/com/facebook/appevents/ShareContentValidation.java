// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// ShareContentValidation's statics as R8 merged them under this package: the web share, default
// and story validators, and validate.
package com.facebook.appevents;

import android.net.Uri;

import common.NumberedBase;
import model.LinkContent;

public final class ShareContentValidation {
    public static NumberedBase webShareValidator;
    public static NumberedBase defaultValidator;
    public static NumberedBase storyValidator;

    private ShareContentValidation() {
    }

    /**
     * Only null content and the picture scheme are checked; the validator is ignored, unlike the
     * SDK.
     */
    public static void validate(LinkContent content, NumberedBase validator) {
        if (content == null) {
            throw new IllegalArgumentException("Must provide non-null content to share");
        }
        Uri picture = content.picture;
        if (picture != null && !"http".equalsIgnoreCase(picture.getScheme()) && !"https".equalsIgnoreCase(picture.getScheme())) {
            throw new IllegalArgumentException("Image Url must be an http:// or https:// url");
        }
    }
}
