// Stand-in for Facebook SDK internals (not served) that R8 merged into app.ui.{ResponseCallback,ShareFeature,VersionedFeature,ClickDispatcher}; shrunk names, only the members called: DeviceShareDialogFragment (its dialog, the error finish, the request state).
package app.ui;

import android.app.Dialog;

import com.facebook.j_2;

public class ShareDialogFragment {
    public Dialog dialog;
    public j_2 error;
    public RequestState requestState;

    public void finishWithError(j_2 error) {
        this.error = error;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setRequestState(RequestState state) {
        this.requestState = state;
    }
}
