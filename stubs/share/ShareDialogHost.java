// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// ShareDialog: there is no Facebook app or web share dialog to hand a share to, so it reports that
// it cannot show and the app shares by its own intents.
package share;

import android.app.Activity;

import com.facebook.internal.AppCall;

import model.LinkContent;

public class ShareDialogHost {
    public final Activity activity;

    public ShareDialogHost(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return canShowNative(contentType) || canShowWeb(contentType);
    }

    // A native dialog needs the Facebook app and its dialog feature; neither is on this device.
    public static boolean canShowNative(Class<?> contentType) {
        return featureFor(contentType) != null;
    }

    // The web share dialog needs facebook.com, which is not reachable here.
    public static boolean canShowWeb(Class<?> contentType) {
        return false;
    }

    public static Object featureFor(Class<?> contentType) {
        return null;
    }

    // Share analytics go to Facebook's event logger, which has no backend here.
    public static void logShare(ShareDialogHost host, Activity activity, LinkContent content, ShareMode mode) {
    }

    public AppCall newAppCall() {
        return new AppCall();
    }

    public void show(LinkContent content) {
        if (!canShow(content.getClass())) {
            throw new IllegalStateException("No share dialog can show this content on this device.");
        }
    }
}
