/*
 * Runs one of three steps picked by kind, and target and payload change type with the kind, so
 * each branch casts them its own way. Kind 27 loads the list through a ResourceFactory, then posts
 * a new TaskRunnable of kind 28 to the main thread carrying that list. The default branch takes
 * kind 28 and swaps the adapter's data. Errors in kinds 24 and 27 are swallowed, so a failed step
 * changes nothing and reports nothing.
 */
package app.tasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch.ResourceFactory;
import app.feed.db.FeedQueries;
import app.model.BaseEntry;
import app.search.EntryDetailFragment;
import feed.reader.app.MyApplication;

/**
 * Entry reader steps off the main thread, chosen by kind: 24 marks a related entry read that was
 * opened in the browser; 27 loads the related entries (ResourceFactory.loadPages) and hands them
 * to kind 28, which shows them on the main thread.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object payload;

    public TaskRunnable(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                BaseEntry entry = (BaseEntry) payload;
                try {
                    FeedQueries feedQueries = ((MyApplication) fragment.requireContext().getApplicationContext()).getFeedQueries();
                    // One single-element list goes to both queries, so the entry table and the
                    // search entry table mark the same URL read.
                    List<String> urls = Collections.singletonList(entry.url);
                    feedQueries.markEntriesRead(urls);
                    feedQueries.markSearchEntriesRead(urls);
                } catch (Exception ignored) {
                }
                return;
            }
            case 27: {
                ResourceFactory factory = (ResourceFactory) target;
                EntryDetailFragment fragment = (EntryDetailFragment) payload;
                ArrayList<?> pages = factory.loadPages();
                try {
                    // A null result posts nothing. This check runs off the main thread, so the
                    // fragment can still detach before the posted task runs, which is why the
                    // default branch checks again.
                    if (pages != null && fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                        fragment.requireActivity().runOnUiThread(new TaskRunnable(fragment, 28, pages));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                // The raw cast relies on payload being the list that kind 27 built. A detached
                // fragment or a missing adapter makes the update a no-op.
                if (!fragment.isAdded() || fragment.adapter == null) return;
                fragment.adapter.entries = (List) payload;
                fragment.adapter.notifyDataSetChanged();
                // The empty state is recomputed after the new entries are in, so it reflects the
                // list just shown.
                if (fragment.emptyErrorView != null) fragment.emptyErrorView.updateEmptyState();
            }
        }
    }
}
