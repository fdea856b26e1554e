/*
 * Web chrome client for MyWebViewActivity that shows page load progress on its progress bar and,
 * when loading completes, hides the bar and stops the refresh spinner.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.web.WebChromeBase;
import feed.reader.app.ui.activities.MyWebViewActivity;

public final class WebViewChromeClient extends WebChromeBase {
    public final MyWebViewActivity activity;

    public WebViewChromeClient(MyWebViewActivity activity, View view, ViewGroup viewGroup) {
        super(view, viewGroup);
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        MyWebViewActivity activity = this.activity;
        ProgressBar progressBar = activity.progressBar;
        // With no progress bar nothing happens at all, and the spinner is not reset either.
        if (progressBar != null) {
            progressBar.setProgress(i);
            if (i == 100) {
                activity.progressBar.setVisibility(View.GONE);
                View swipeRefresh = activity.swipeRefresh;
                if (swipeRefresh != null) {
                    // At 100 the spinner is stopped 250 ms later through WebViewBannerTask mode 0;
                    // any lower value keeps the bar visible.
                    swipeRefresh.postOnAnimationDelayed(new WebViewBannerTask(activity, 0), 250);
                    return;
                }
                return;
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
