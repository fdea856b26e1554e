package app.ui.feed;

/**
 * Posted when an interstitial closes over the video list (kind 2): opens the video that was tapped
 * before the ad.
 */
public final class VideoScrollTask implements Runnable {

    public final VideoListFragment fragment;
    public final int kind;

    public VideoScrollTask(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The fragment may have been detached while the ad was up; with no pending bundle, nothing
        // was tapped.
        if (fragment.pendingBundle != null && fragment.isAdded()) {
            fragment.openVideo(fragment.pendingBundle);
        }
    }
}
