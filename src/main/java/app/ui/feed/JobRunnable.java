package app.ui.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Posted by VideoListFragment.onPause (kind 0): stops a pull-to-refresh spinner left running, so it
 * doesn't stay frozen on the paused page.
 */
public final class JobRunnable implements Runnable {

    public final VideoListFragment fragment;
    /**
     * This is only stored; every kind runs the same steps.
     */
    public final int kind;

    public JobRunnable(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
        // The step is skipped when the fragment has no refresh layout.
        if (swipeRefresh != null) {
            // The drawing cache and animation are cleared too, not just the refreshing flag.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }
}
