// Shared part of the ad SDK stand-ins (AdMob, Audience Network, ironSource are not served here):
// an interstitial shows as a full-screen dialog holding the placeholder; a tap or back closes it.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

public final class PlaceholderInterstitial {
    private PlaceholderInterstitial() {
    }

    // Shows the placeholder over the activity; onShown runs once it is on screen, onDismissed once
    // it is closed. False when the activity cannot show it.
    public static boolean show(Activity activity, Runnable onShown, Runnable onDismissed) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = AdPlaceholder.create(activity, -1, -1);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setOnShowListener(d -> onShown.run());
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
        return true;
    }
}
