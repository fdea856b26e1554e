/*
 * Handles downloads started from a web view, for either a MyWebViewActivity (mode 0) or an
 * EntryDetailFragment (any other mode). A null or empty URL is ignored. When an interstitial is
 * ready, the URL is stored on the target; otherwise it opens at once in a custom tab.
 */
package app.listeners;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import app.search.EntryDetailFragment;
import feed.reader.app.ui.activities.MyWebViewActivity;
import utils.AppUtils;

public final class WebDownloadListener implements DownloadListener {
    public final int mode;
    public final Object target;

    public WebDownloadListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Object target = this.target;
        switch (mode) {
            case 0:
                MyWebViewActivity activity = (MyWebViewActivity)target;
                // Any exception in this branch is swallowed, so a failed ad check or tab launch
                // leaves the download unhandled without notice.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (activity.isInterstitialReady()) {
                            activity.pendingUrl = url;
                            activity.showInterstitial(activity);
                        } else {
                            AppUtils.openCustomTab(activity, url);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                EntryDetailFragment entryDetailFragment = (EntryDetailFragment)target;
                // requireActivity throws IllegalStateException when the fragment is detached; the
                // catch below absorbs it, so nothing happens.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (entryDetailFragment.isInterstitialLoaded(entryDetailFragment.requireActivity())) {
                            entryDetailFragment.commentsUrl = url;
                            EntryDetailFragment.closeEntryDetail(entryDetailFragment.requireActivity());
                        } else {
                            AppUtils.openCustomTab(entryDetailFragment.requireActivity(), url);
                        }
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
