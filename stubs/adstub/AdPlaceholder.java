// Shared part of the ad SDK stand-ins (AdMob, Audience Network, ironSource are not served here):
// the placeholder an ad shows (one solid shape with the word "Ad"), the test for an unusable unit
// id, and the main-thread delivery of SDK callbacks.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final String LABEL = "Ad";
    public static final int COLOR = Color.rgb(0xB0, 0xBE, 0xC5);

    private AdPlaceholder() {
    }

    // An empty id or a template id such as YOUR_ADMOB_BANNER_ID / ca-app-pub-00xxxxx00xxxxx00/...
    // cannot load an ad.
    public static boolean isUnusableId(String id) {
        if (id == null || id.trim().isEmpty()) {
            return true;
        }
        String s = id.trim();
        return s.toUpperCase(java.util.Locale.ROOT).startsWith("YOUR_") || s.contains("xxxxx");
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // The placeholder view; a size below 0 fills the parent in that direction.
    public static TextView create(Context context, int widthDp, int heightDp) {
        TextView view = new TextView(context);
        view.setText(LABEL);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(COLOR);
        int w = widthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dpToPx(context, widthDp);
        int h = heightDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dpToPx(context, heightDp);
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        return view;
    }

    // Replaces what the ad view shows with the placeholder.
    public static View showIn(ViewGroup adView, int widthDp, int heightDp) {
        adView.removeAllViews();
        TextView view = create(adView.getContext(), widthDp, heightDp);
        adView.addView(view);
        return view;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
