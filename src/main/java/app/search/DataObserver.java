package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.Executor;

import app.paging.EntryData;

import app.util.async.ValidationUtils;

import analytics.FeedItem;

/**
 * Kind 0 passes paging data to the search adapter. Other kinds watch work state and, once the work
 * has finished, trigger a background step for the current query.
 */
public final class DataObserver implements Observer {


    public final int kind;
    public final SearchFragment fragment;

    public DataObserver(SearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object response) {
        SearchFragment fragment = this.fragment;
        switch (kind) {
            case 0: EntryData data = (EntryData) response;
                if (data == null) break;
                if (fragment.adapter != null) fragment.adapter.e.e(data);
                break;
            default: List<FeedItem> feedItems = (List<FeedItem>) response;
                // A null or empty list leaves the progress bar unchanged. Only the first item's
                // state is checked.
                if (feedItems == null || feedItems.isEmpty()) return;
                if (!ValidationUtils.isFinished((feedItems.get(0)).state)) {
                    if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.INVISIBLE);
                    ((Executor) fragment.viewModel.executors.background).execute(new BackgroundTask(fragment.viewModel, 9, fragment.query));
                }
                break;
        }
    }

}
