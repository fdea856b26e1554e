/*
 * Handles a tap in the theme grid by mapping the tapped position to a theme code, closing the
 * picker, and saving the theme's name.
 */
package app.theme;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.onesignal.ThemeCodes;

import android.preference.PreferenceManager;
import support.ThemeColors;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemePickerDialogFragment fragment;

    public ThemeItemClickListener(ThemePickerDialogFragment themePickerDialogFragment) {
        this.fragment = themePickerDialogFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ThemePickerDialogFragment themePickerDialogFragment = this.fragment;
        // The same themeCodes(24) array as the adapter is used, so a position picks the theme
        // shown in that cell.
        int themeCode = ThemeColors.themeCodes(24)[position];
        Dialog dialog = themePickerDialogFragment.getDialog();
        // The dialog may already be gone, so it is dismissed only when present.
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context = themePickerDialogFragment.requireContext();
        // The name goes to the default shared preferences under "theme_app" with mode 0
        // (MODE_PRIVATE); apply writes it in the background.
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit().putString("theme_app", ThemeCodes.name(themeCode)).apply();
    }
}
