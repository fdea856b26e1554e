// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: DeviceAuthDialog (v0 = onCancel).
package com.facebook.login;

public class f_2 {
    public boolean cancelled;

    public void v0() {
        cancelled = true;
    }
}
