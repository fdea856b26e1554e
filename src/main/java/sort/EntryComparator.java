package sort;

import java.util.Comparator;

import app.model.Entry;

/**
 * Orders parsed entries for the full-article mode; mode 5 puts the newest first.
 */
public final class EntryComparator implements Comparator<Entry> {

    public final int mode;

    public EntryComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Entry first, Entry second) {
        // Second before first sorts dates descending: first 1000, second 2000 gives 1, so the
        // newer entry comes first.
        return Long.compare(second.dateMillis, first.dateMillis);
    }
}
