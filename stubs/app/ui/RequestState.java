// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: DeviceShareDialogFragment.RequestState (user code, expiry).
package app.ui;

public class RequestState {
    public String userCode;
    public long expiresIn;
}
