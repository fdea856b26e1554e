package app.feed.adapter;

import app.model.Entry;

/**
 * The screen behind a mode-0 (large or grid) entry list: it opens a tapped entry and shares a
 * long-pressed one.
 */
public interface ItemSource {
    /**
     * position is the adapter position at the time of the tap.
     */
    void onEntryClick(Entry entry, int position);

    void onEntryShare(Entry entry);
}
