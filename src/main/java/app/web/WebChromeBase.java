/*
 * onShowCustomView and onHideCustomView pair up through inCustomView. Show keeps the video view
 * and its callback, hides the normal view and fills the container. Hide undoes each of these
 * steps, tells the WebView through the kept callback, then clears both fields so the next show
 * starts fresh. chromeCallback is optional and set after construction, so the window flags change
 * only when a host has assigned one.
 */
package app.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import callbacks.ChromeCallback;

/**
 * WebChromeClient that shows a page's full-screen video: the video view goes into the given
 * container, the rest of the screen is hidden, and the host hears of the change through
 * {@code chromeCallback}.
 */
public class WebChromeBase extends WebChromeClient {
    public final View nonVideoView;
    public final ViewGroup videoContainer;
    public boolean inCustomView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ChromeCallback chromeCallback;

    public WebChromeBase(View nonVideoView, ViewGroup videoContainer) {
        this.nonVideoView = nonVideoView;
        this.videoContainer = videoContainer;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show while one is already up is declined at once through its own callback, so
        // only one custom view is ever held.
        if (inCustomView) {
            callback.onCustomViewHidden();
            return;
        }
        inCustomView = true;
        customView = view;
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout in place under the video.
        if (nonVideoView != null) nonVideoView.setVisibility(View.INVISIBLE);
        if (videoContainer != null) {
            videoContainer.addView(view, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            videoContainer.setVisibility(View.VISIBLE);
        }
        if (chromeCallback != null) chromeCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide without a matching show returns early, so the callback and window flags are not
        // touched twice.
        if (!inCustomView) return;
        inCustomView = false;
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
            if (customView != null) videoContainer.removeView(customView);
        }
        if (nonVideoView != null) nonVideoView.setVisibility(View.VISIBLE);
        // The WebView is told before the fields are cleared, since the kept callback is needed for
        // it.
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
        if (chromeCallback != null) chromeCallback.toggledFullscreen(false);
    }
}
