// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// DialogPresenter: prepares an app call (com.facebook.internal.AppCall; slot c holds the request intent).
package present;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.AppCall;

public final class DialogSetup {
    private DialogSetup() {
    }

    // A native dialog needs the Facebook app, which this device does not have.
    public static void setupNativeCall(AppCall appCall, Object parameterProvider, Object feature) {
        throw new IllegalStateException("Unable to create Intent; this likely means the Facebook app is not installed.");
    }

    // The web dialog request: the action and its parameters, as the Facebook activity would get them.
    public static void setupWebCall(AppCall appCall, String action, Bundle parameters) {
        Intent intent = new Intent("FacebookDialogFragment");
        intent.putExtra("action", action);
        intent.putExtra("params", parameters);
        appCall.c = intent;
    }
}
