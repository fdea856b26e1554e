package runnables;

import utils.AppUtils;
import viewmodels.VideoListViewModel;

/**
 * A YouTube module's background step; kind 7 (pull to refresh) clears the module's "fetch running"
 * flag so the refresh's fetch can start.
 */
public final class ClearYoutubeFetchFlagTask implements Runnable {

    public final VideoListViewModel viewModel;
    public final int kindId;
    public final int kind;

    public ClearYoutubeFetchFlagTask(VideoListViewModel viewModel, int kindId, int kind) {
        this.viewModel = viewModel;
        this.kindId = kindId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only the flag keyed by kindId is cleared; other modules' fetches keep theirs. The view
        // model only supplies the context.
        AppUtils.setYoutubeSearching(viewModel.getApplication(), kindId, false);
    }
}
