package app.search;

/**
 * Posted by FragmentTask kind 12 when an interstitial closes (kind 1): opens the entry that was
 * tapped before the ad showed.
 */
public final class StaggeredScrollTask implements Runnable {
    public final EntryStaggeredFragment fragment;
    public final int kind;

    public StaggeredScrollTask(EntryStaggeredFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // loadEntries sets pendingBundle to null, so a second run opens nothing.
        if (fragment.isAdded() && !fragment.isRemoving() && fragment.pendingBundle != null) {
            fragment.loadEntries(fragment.pendingBundle);
        }
    }
}
