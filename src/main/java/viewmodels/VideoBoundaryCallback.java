package viewmodels;

import androidx.paging.PagedList;


/**
 * Fetches a module's videos (YoutubeVideo rows) when its list is empty and the next page when the list's end is
 * shown; sourceType 0 is a channel, 1 a playlist.
 */
public class VideoBoundaryCallback extends PagedList.BoundaryCallback<Object> {

    public final VideoListViewModel viewModel;
    public final int kindId;
    public final String uniqueId;
    public final int sourceType;

    public VideoBoundaryCallback(VideoListViewModel viewModel, int kindId, String uniqueId, int sourceType) {
        this.viewModel = viewModel;
        this.kindId = kindId;
        this.uniqueId = uniqueId;
        this.sourceType = sourceType;
    }

    @Override
    public void onZeroItemsLoaded() {
        // Only sourceType 0 sends isChannel true; every other value is fetched as a playlist.
        viewModel.fetchVideos(kindId, uniqueId, sourceType == 0);
    }

    @Override
    public void onItemAtEndLoaded(Object itemAtEnd) {
        viewModel.loadMoreVideos(kindId, uniqueId, sourceType == 0);
    }
}
