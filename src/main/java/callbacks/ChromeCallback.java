package callbacks;

import android.app.Activity;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.search.EntryPagerFragment;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

/**
 * Host callbacks, chosen by kind. Kinds 8 (in-app browser), 15 (YouTube player) and 23 (entry
 * reader) hear when a page's video enters or leaves full screen and make the window full screen
 * for it. Kind 24 is the entry pager's page indicator ("3/10" as the action bar's subtitle).
 */
public final class ChromeCallback {
    public final int kind;
    public final Object host;

    public ChromeCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * The host is an activity or a fragment, depending on kind; a detached fragment gives null.
     */
    private Activity activity() {
        if (host instanceof Activity) return (Activity) host;
        if (host instanceof Fragment) return ((Fragment) host).getActivity();
        return null;
    }

    public void toggledFullscreen(boolean fullscreen) {
        Activity activity = activity();
        // Nothing changes once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) return;
        // Keep-screen-on comes with full screen so the display stays on through the video, and
        // both flags clear together.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (fullscreen) {
            activity.getWindow().addFlags(flags);
        } else {
            activity.getWindow().clearFlags(flags);
        }
    }

    public void setPage(int position, int count) {
        Activity activity = activity();
        // Only the entry pager's activity takes a subtitle, and a count of 0 would show "1/0".
        if (!(activity instanceof EntryDetailsActivity) || count <= 0) return;
        EntryDetailsActivity detailsActivity = (EntryDetailsActivity) activity;
        // The position is zero-based: position 2 of 10 shows "3/10".
        detailsActivity.pageSubTitle = (position + 1) + "/" + count;
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(detailsActivity.pageSubTitle);
    }
}
