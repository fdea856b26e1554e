/*
 * Feeds LiveData updates into a SearchFragment, with kind choosing how each value is read. Kind 0
 * takes a PagedList and hands it to the fragment's adapter. Every other kind takes a list of
 * WorkInfo, shows the progress bar while the first item's work is unfinished, then hides it and
 * queues a background task with the fragment's current query.
 */
package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.Executor;

import androidx.paging.PagedList;

import androidx.work.WorkInfo;



public final class DataObserver implements Observer<Object> {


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
            case 0: PagedList data = (PagedList) response;
                // A null page list is dropped, leaving the adapter's current list in place.
                if (data == null) break;
                if (fragment.adapter != null) fragment.adapter.items.submitList(data);
                break;
            default: List<WorkInfo> feedItems = (List<WorkInfo>) response;
                if (feedItems == null || feedItems.isEmpty()) return;
                // Only the first WorkInfo is checked; any others in the list do not affect the
                // bar.
                if (!(feedItems.get(0)).getState().isFinished()) {
                    if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.INVISIBLE);
                    ((Executor) fragment.viewModel.executors.background).execute(new BackgroundTask(fragment.viewModel, 9, fragment.query));
                }
                break;
        }
    }

}
