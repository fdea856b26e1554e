package app.search;

/**
 * Posted by FragmentTask kind 9 when an interstitial closes (kind 1): opens the entry that was
 * tapped before the ad showed.
 */
public final class ListScrollTask implements Runnable {
    public final EntryListFragment fragment;
    public final int kind;

    public ListScrollTask(EntryListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The task runs later. A detached or leaving fragment opens nothing, nor does one whose
        // bundle was already used.
        if (fragment.isAdded() && !fragment.isRemoving() && fragment.pendingBundle != null) {
            fragment.openEntry(fragment.pendingBundle);
        }
    }
}
