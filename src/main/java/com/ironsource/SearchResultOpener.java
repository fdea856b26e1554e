package com.ironsource;

import android.content.Intent;
import android.os.Bundle;

import app.feed.db.FeedQueries;
import app.model.Entry;
import app.search.SearchFragment;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

/**
 * The app's search-result opener (R8 placed it in this package): once BackgroundTask kind 5 has
 * stored the tapped result as an entry, this opens it in the single entry reader.
 */
public final class SearchResultOpener implements Runnable {
    public final SearchFragment fragment;
    public final int categoryId;
    public final Entry entry;
    public final FeedQueries feedQueries;

    public SearchResultOpener(SearchFragment fragment, int categoryId, Entry entry, FeedQueries feedQueries) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.entry = entry;
        this.feedQueries = feedQueries;
    }

    @Override
    public final void run() {
        // If there is no stored entry, or the fragment is no longer added, nothing opens, since
        // requireContext throws once the fragment is detached.
        if (entry == null || !fragment.isAdded()) return;
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", entry.id);
        bundle.putInt("cat_id", categoryId);
        bundle.putString("post_id", entry.postId);
        bundle.putString("title", entry.title);
        bundle.putString("thumb_url", entry.thumbUrl);
        bundle.putString("b_url", entry.url);
        Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
        // The entry reader reads all these values from the one bundle under the "i_bundle" extra.
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_single_layout", true);
        fragment.startActivity(intent);
    }
}
