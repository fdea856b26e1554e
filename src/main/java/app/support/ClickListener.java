package app.support;

import android.content.Context;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

/**
 * Audience Network media view listener of the native ad (kind 6, NativeAdBinder); playback events
 * need no handling.
 */
public final class ClickListener implements MediaViewListener {
    public final Context context;
    public final int kind;

    /**
     * Playback start and end change nothing here; context and kind are only stored.
     */
    public ClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onComplete(MediaView mediaView) {
    }
}
