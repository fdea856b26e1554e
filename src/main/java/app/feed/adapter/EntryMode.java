package app.feed.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.model.BaseEntry;

/**
 * Diff rules of the paged entry lists (kind 0 large, 1 list, 2 search results): rows are the same
 * entry when their ids match, and unchanged when what a row shows is unchanged.
 */
public final class EntryMode extends DiffUtil.ItemCallback<BaseEntry> {
    public final int kind;

    public EntryMode(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(BaseEntry oldItem, BaseEntry newItem) {
        // The same id means the same row, so an edited entry is re-bound instead of removed and
        // inserted.
        return oldItem.id == newItem.id;
    }

    @Override
    public boolean areContentsTheSame(BaseEntry oldItem, BaseEntry newItem) {
        // Only the shown fields count, so a change elsewhere does not re-bind the row. The kind
        // plays no part here.
        return Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.url, newItem.url)
                && Objects.equals(oldItem.thumbUrl, newItem.thumbUrl)
                && Objects.equals(oldItem.feedTitle, newItem.feedTitle)
                && oldItem.dateMillis == newItem.dateMillis
                && oldItem.isUnread == newItem.isUnread
                && oldItem.isBookmarked == newItem.isBookmarked;
    }
}
