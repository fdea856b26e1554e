package web;

import android.view.View;
import android.view.ViewGroup;

import app.web.WebChromeBase;

/**
 * Full-screen video chrome client of the YouTube player (kind 0) and the entry reader (kind 1).
 */
public class FullscreenChromeClient extends WebChromeBase {
    public final int kind;

    public FullscreenChromeClient(int kind, View nonVideoView, ViewGroup videoContainer) {
        super(nonVideoView, videoContainer);
        // kind tells the YouTube player (0) from the entry reader (1); WebChromeBase keeps the two
        // views.
        this.kind = kind;
    }
}
