// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; only the members called: DeviceAuthDialog (onCancel).
package com.facebook.login;

public class DeviceAuthDialog {
    public boolean cancelled;

    public void onCancel() {
        cancelled = true;
    }
}
