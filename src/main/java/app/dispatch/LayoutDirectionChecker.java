package app.dispatch;

import android.view.View;

import androidx.appcompat.widget.ViewUtils;

/** Whether a view lays out right to left (appcompat's ViewUtils.isLayoutRtl, as SearchView uses it). */
public final class LayoutDirectionChecker {
    private LayoutDirectionChecker() {}

    public static boolean isRtl(View view) {
        return ViewUtils.isLayoutRtl(view);
    }
}
