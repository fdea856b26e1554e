// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: DialogFeature (a = action, b = minimum version).
package com.facebook.internal;

public interface g_2 {
    String a();

    int b();
}
