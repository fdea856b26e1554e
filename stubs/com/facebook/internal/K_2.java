// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: WebDialog (cancel).
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class K_2 extends Dialog {
    public K_2(Context context) {
        super(context);
    }
}
