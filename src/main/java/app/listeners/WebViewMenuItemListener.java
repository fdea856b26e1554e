/*
 * Handles a menu item in MyWebViewActivity whose action depends on mode: modes 0 and 1 both open
 * text as a URL in a custom tab, and any other mode opens a share dialog for it. An empty or null
 * text does nothing in every mode.
 */
package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.theme.ShareDialogFragment;
import feed.reader.app.R;
import feed.reader.app.ui.activities.MyWebViewActivity;
import utils.AppUtils;

public final class WebViewMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final MyWebViewActivity activity;
    public final String text;

    public WebViewMenuItemListener(MyWebViewActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String str = text;
        MyWebViewActivity activity = this.activity;
        // Every branch returns false, which leaves the click unconsumed, so the platform's normal
        // menu handling still runs.
        switch (mode) {
            case 0:
                if (!TextUtils.isEmpty(str)) {
                    AppUtils.openCustomTab(activity, str);
                }
                return false;
            case 1:
                if (!TextUtils.isEmpty(str)) {
                    AppUtils.openCustomTab(activity, str);
                }
                return false;
            default:
                String title = "";
                if (!TextUtils.isEmpty(str)) {
                    String thumbUrl = "";
                    try {
                        // Title and thumbnail are taken from the page arguments only when text
                        // matches their b_url; otherwise, or if reading pageArgs throws, both stay
                        // empty.
                        String bUrl = activity.pageArgs.getString("b_url", "");
                        if (str.equals(bUrl)) {
                            title = activity.pageArgs.getString("title", "");
                            thumbUrl = activity.pageArgs.getString("thumb_url", "");
                        }
                    } catch (Exception ignored) {
                    }
                    Bundle args = AppUtils.createShareBundle(null, title, str, thumbUrl, str, activity.getString(R.string.deep_link_app_scheme));
                    // The share dialog is shown without its report button.
                    args.putBoolean("show_report_button", false);
                    ShareDialogFragment fragment = ShareDialogFragment.newInstance(args);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragment.show(fragmentManager, fragment.getTag());
                }
                return false;
        }
    }
}
