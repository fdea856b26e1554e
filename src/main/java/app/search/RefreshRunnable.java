/*
 * Posted step against an EntryGridFragment's swipe-refresh state: kind 0 hides the spinner, 1
 * shows it, and any other kind reloads entries from pendingBundle. StateChangeListener posts kinds
 * 0 and 1 with short delays as WorkInfo states change.
 */
package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final EntryGridFragment fragment;

    public RefreshRunnable(EntryGridFragment entryGridFragment, int i) {
        this.kind = i;
        this.fragment = entryGridFragment;
    }

    @Override
    public final void run() {
        EntryGridFragment entryGridFragment = this.fragment;
        switch (this.kind) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = entryGridFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            case 1: {
                SwipeRefreshLayout swipeRefreshLayout = entryGridFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                return;
            }
            default:
                // The reload runs only while the fragment is added and not being removed, since it
                // may fire after the fragment has left.
                if (entryGridFragment.isAdded() && !entryGridFragment.isRemoving()) {
                    entryGridFragment.loadEntries(entryGridFragment.pendingBundle);
                }
                return;
        }
    }
}
