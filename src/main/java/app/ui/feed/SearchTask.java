package app.ui.feed;

import android.view.View;
import android.webkit.WebView;

/**
 * YoutubeSearchFragment's delayed steps: kind 1 opens the video tapped before an interstitial once
 * the ad closes; kind 2 (a while after the hidden search page scrolled down) reads the page again
 * for the results it loaded and hides the progress bar.
 */
public final class SearchTask implements Runnable {

    public final YoutubeSearchFragment fragment;
    public final int kind;

    public SearchTask(YoutubeSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The task runs after a delay, and the fragment may be detached by then.
        if (!fragment.isAdded()) {
            return;
        }
        if (kind == 1) {
            // With no pending bundle, no tap was waiting behind the ad.
            if (fragment.pendingBundle != null) {
                fragment.openVideo(fragment.pendingBundle);
            }
            return;
        }
        // The bar is hidden first, so it goes even when the WebView is gone.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        WebView webView = fragment.webView;
        if (webView != null) {
            // The script returns the whole document as one string, which reaches the callback as a
            // JSON literal.
            webView.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();", new HtmlSourceCallback(fragment));
        }
    }
}
