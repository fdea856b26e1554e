// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// A DialogPresenter.ParameterProvider of the share handlers (kind 5: story share parameters) that
// R8 filed under this name; the app call and the content it describes.
package com.google.android.gms.internal.measurement;

import com.facebook.internal.AppCall;

import model.LinkContent;

public final class h1_2 {
    public final AppCall appCall;
    public final int kind;
    public final LinkContent content;

    public h1_2(AppCall appCall, int kind, LinkContent content) {
        this.appCall = appCall;
        this.kind = kind;
        this.content = content;
    }
}
