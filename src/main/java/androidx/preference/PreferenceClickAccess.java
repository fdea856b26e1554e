package androidx.preference;

import android.view.View;

/**
 * Reaches Preference.performClick(View), which is protected, for the Preference click listener
 * that R8 merged into app.ui.ClickDispatcher.
 */
public final class PreferenceClickAccess {
    private PreferenceClickAccess() {}

    /**
     * performClick is protected, so it is reachable only from this package or a subclass.
     */
    public static void performClick(Preference preference, View view) {
        preference.performClick(view);
    }
}
