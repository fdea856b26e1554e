// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// A class R8 merged: ShareContentValidation's statics (b = web share validator, c = default
// validator, d = story validator; q = validate) and androidx BuildCompat.isAtLeastT() as g().
package com.facebook.appevents;

import android.net.Uri;

import androidx.core.os.BuildCompat;

import common.NumberedBase;
import model.LinkContent;

public final class l_2 {
    public static NumberedBase b;
    public static NumberedBase c;
    public static NumberedBase d;

    private l_2() {
    }

    public static void q(LinkContent content, NumberedBase validator) {
        if (content == null) {
            throw new IllegalArgumentException("Must provide non-null content to share");
        }
        Uri picture = content.picture;
        if (picture != null && !"http".equalsIgnoreCase(picture.getScheme()) && !"https".equalsIgnoreCase(picture.getScheme())) {
            throw new IllegalArgumentException("Image Url must be an http:// or https:// url");
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean g() {
        return BuildCompat.isAtLeastT();
    }
}
