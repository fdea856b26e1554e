/*
 * Three LiveData sources of the video list share this observer, casting the value per kind. Kinds
 * 1 and 2 both reduce a WorkInfo list to running or not through isRunning, which ObserverTask uses
 * too. Each view is null-checked, so updates that arrive without views change nothing.
 */
package app.ui.feed;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import java.util.List;

/**
 * VideoListFragment's observers: kind 0 shows the module's paged videos, kind 1 follows the
 * refresh work (pull-to-refresh spinner), kind 2 the load-more work (bottom progress bar).
 */
public final class VideoListObserver implements Observer<Object> {

    public final VideoListFragment fragment;
    public final int kind;

    public VideoListObserver(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PagedList<Object> list = (PagedList<Object>) value;
                if (fragment.adapter != null) {
                    fragment.adapter.items.submitList(list);
                }
                // An empty page keeps the bar up; it is hidden once the refresh work stops (kind
                // 1).
                if (list != null && !list.isEmpty() && fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                boolean running = isRunning((List<WorkInfo>) value);
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(running);
                }
                // A finished refresh also hides the bar, which covers a refresh that returned
                // nothing.
                if (!running && fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                boolean running = isRunning((List<WorkInfo>) value);
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Only the last WorkInfo's state matters. For example, [SUCCEEDED, RUNNING] gives true and
     * [RUNNING, FAILED] gives false, while a null or empty list gives false.
     */
    static boolean isRunning(List<WorkInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        return !infos.get(infos.size() - 1).getState().isFinished();
    }
}
