// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: DeviceShareDialogFragment (its dialog, the error finish, the request state).
package app.ui;

import android.app.Dialog;

import com.facebook.FacebookRequestError;

public class ShareDialogFragment {
    public Dialog dialog;
    public FacebookRequestError error;
    public RequestState requestState;

    public void finishWithError(FacebookRequestError error) {
        this.error = error;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setRequestState(RequestState state) {
        this.requestState = state;
    }
}
