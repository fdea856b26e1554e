package web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

/**
 * The embed page's bridge (window.MyJsInterface): the IFrame player reports its state changes
 * (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued) and its errors (-100 with the
 * error code). A video the embed can't play (e.g. 101/150, embedding disabled) opens in the
 * YouTube app or the browser, and the player screen closes when the user comes back.
 */
public final class JsBridge {

    public final YoutubePlayerFsActivity activity;

    public JsBridge(YoutubePlayerFsActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void notifyUI(int state, String errorMessage) {
        // @JavascriptInterface methods run on the WebView's bridge thread, not the UI thread, so
        // anything touching the screen is posted with runOnUiThread.
        final YoutubePlayerFsActivity act = activity;
        act.playerState = state;
        if (state == 1) {
            act.playerReady = true;
            act.firstLoad = false;
        } else if (state == -100) {
            try {
                // A null or non-numeric message throws here and is recorded as -1; the fallback to
                // the app or the browser still runs.
                act.playerError = Integer.parseInt(errorMessage.trim());
            } catch (Exception e) {
                act.playerError = -1;
            }
            act.loadAttempts++;
            act.runOnUiThread(() -> {
                // The fallback URL comes from args "b_url", so without args there is nothing to
                // open.
                if (act.isFinishing() || act.args == null) {
                    return;
                }
                try {
                    // Set before startActivity so the screen closes when the user comes back. If
                    // no app handles the URL, the flag is cleared and the screen stays.
                    act.finishOnRestart = true;
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(act.args.getString("b_url"))));
                } catch (Exception e) {
                    act.finishOnRestart = false;
                }
            });
        }
    }
}
