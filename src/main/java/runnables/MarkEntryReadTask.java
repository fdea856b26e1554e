package runnables;

import java.util.Collections;
import java.util.List;

import app.feed.db.FeedQueries;
import app.search.EntryListFragment;
import feed.reader.app.MyApplication;

/**
 * Kind 5: an entry of the list was opened in the browser; marks it read, in the entries and in the
 * search results, off the main thread.
 */
public final class MarkEntryReadTask implements Runnable {
    public final EntryListFragment fragment;
    public final int entryId;
    public final int kind;

    public MarkEntryReadTask(EntryListFragment fragment, int entryId, int kind) {
        this.fragment = fragment;
        this.entryId = entryId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // requireContext throws once the fragment is detached; the catch then drops the whole
            // step silently.
            FeedQueries feedQueries = ((MyApplication) fragment.requireContext().getApplicationContext()).getFeedQueries();
            // Both tables are matched by URL, so the id is turned into its entry's URL first; a
            // one-element list fits the batch calls.
            List<String> urls = Collections.singletonList(feedQueries.getEntryUrlById(entryId));
            feedQueries.markEntriesRead(urls);
            feedQueries.markSearchEntriesRead(urls);
        } catch (Exception ignored) {
        }
    }
}
