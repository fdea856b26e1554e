/*
 * Row holder for the large and grid entry lists: it looks up its views once, and on a tap or long
 * press resolves its current position to an Entry from the adapter's item list and forwards it to
 * the adapter's source.
 */
package app.feed.adapter;

import feed.reader.app.R;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Entry;

/**
 * Row of the mode-0 (large and grid) entry lists. A tap opens the entry and a long press shares
 * it, both through the list's ItemSource.
 */
public final class LargeEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public final EntryListAdapter adapter;
    public final ViewGroup container;
    public final ConstraintLayout cardView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView feedTitleView;
    public final TextView dateView;

    public LargeEntryViewHolder(EntryListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (ViewGroup) view.findViewById(R.id.entry_item);
        this.cardView = (ConstraintLayout) view.findViewById(R.id.thumbnail_card);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.feedTitleView = (TextView) view.findViewById(R.id.feed_title);
        this.dateView = (TextView) view.findViewById(R.id.date);
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    /**
     * NO_POSITION, as for a row being removed or not yet laid out, gives null so that no callback
     * fires.
     */
    private Entry entryAt(int position) {
        if (position == RecyclerView.NO_POSITION) return null;
        return (Entry) adapter.items.getItem(position);
    }

    @Override
    public final void onClick(View view) {
        // The position is read at tap time rather than at bind time, since the list can shift
        // after binding.
        int position = getAdapterPosition();
        Entry entry = entryAt(position);
        // A source that is not an ItemSource makes taps do nothing.
        if (entry != null && adapter.source instanceof ItemSource) {
            ((ItemSource) adapter.source).onEntryClick(entry, position);
        }
    }

    /**
     * The context-menu callback serves only as the long-press hook: it adds no menu items and
     * shares the entry instead.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Entry entry = entryAt(getAdapterPosition());
        if (entry != null && adapter.source instanceof ItemSource) {
            ((ItemSource) adapter.source).onEntryShare(entry);
        }
    }
}
