/*
 * Holds the views of a search result row and, on tap, hands the tapped EntrySearch to a
 * BackgroundTask for the owning SearchFragment. EntryListAdapter fills these views in its default
 * mode, and in that mode its source is always a SearchFragment.
 */
package app.feed.adapter;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.EntrySearch;
import app.search.BackgroundTask;
import app.search.SearchFragment;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReaderEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;
    public final EntryListAdapter adapter;
    public final ViewGroup container;
    public final ConstraintLayout cardView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView feedTitleView;
    public final TextView dateView;
    public final View indicatorView;

    public ReaderEntryViewHolder(EntryListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (ViewGroup) view.findViewById(R.id.entry_item);
        this.cardView = (ConstraintLayout) view.findViewById(R.id.thumbnail_card);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.feedTitleView = (TextView) view.findViewById(R.id.feed_title);
        this.dateView = (TextView) view.findViewById(R.id.date);
        this.indicatorView = view.findViewById(R.id.unread_indicator);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The cast holds because the search constructor of EntryListAdapter stores a
        // SearchFragment as the source.
        SearchFragment searchFragment = (SearchFragment) this.adapter.source;
        if (searchFragment != null) {
            int position = this.getAdapterPosition();
            EntrySearch entrySearch = null;
            try {
                // Unlike EntryViewHolder, the raw adapter position is used directly, and any
                // lookup failure leaves the entry null so the tap is ignored.
                entrySearch = (EntrySearch) searchFragment.adapter.items.getItem(position);
            } catch (Exception ignored) {
            }
            if (entrySearch != null) {
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                // The task runs with code 5 on a new single-thread executor, so it does not run on
                // the main thread.
                newSingleThreadExecutor.execute(new BackgroundTask(searchFragment, 5, entrySearch));
                // shutdown refuses further work but lets the submitted task finish, after which
                // the thread ends.
                newSingleThreadExecutor.shutdown();
            }
        }
    }
}
