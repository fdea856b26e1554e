// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; only the members called: DialogFeature (its action and minimum version).
package com.facebook.internal;

public interface DialogFeature {
    String getAction();

    int getMinVersion();
}
