package app.feed.adapter;

/**
 * Marks the screen that hosts an EntryDetailAdapter (the entry reader's related entries).
 */
public interface EntryDetailHost {
}
