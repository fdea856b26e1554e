package viewmodel;

import androidx.paging.PagedList;


/**
 * Loads the search's next page when the end of the results list is shown.
 */
public class SearchBoundaryCallback extends PagedList.BoundaryCallback<Object> {

    public final YoutubeSearchViewModel viewModel;

    public SearchBoundaryCallback(YoutubeSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(Object itemAtEnd) {
        // Fires whenever the last loaded item is shown; loadMore decides whether a fetch starts.
        viewModel.loadMore();
    }
}
