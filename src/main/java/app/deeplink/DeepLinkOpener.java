/*
 * Routes one incoming URL: an empty one shows the activity's fallback, a URL with a video id goes
 * straight to the player, and any other is looked up among stored entries on a worker thread
 * before the UI thread picks the reader, the browser or the fallback.
 */
package app.deeplink;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.Executors;

import article.ArticleHtmlBuilder;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.DeepLinkActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import utils.AppUtils;

/**
 * Opens what a link names: a YouTube video in the player, a stored entry (found by its URL) in the
 * entry reader, any other web page in the in-app browser. When the app itself did not open the
 * link, back from the opened screen goes to the home screen.
 */
public final class DeepLinkOpener {
    public final DeepLinkActivity activity;
    public final String url;

    public DeepLinkOpener(DeepLinkActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public final void open() {
        if (TextUtils.isEmpty(url)) {
            activity.showFallback();
            return;
        }
        // The static flag is read and cleared at once, so it applies to this one link only; it is
        // true when the app itself opened the link, and then back does not go home.
        boolean goHome = !DeepLinkActivity.deepLinkOpened;
        DeepLinkActivity.deepLinkOpened = false;
        // A video needs no database lookup, so the activity finishes at once.
        if (!TextUtils.isEmpty(ArticleHtmlBuilder.extractVideoId(url))) {
            Bundle bundle = new Bundle();
            bundle.putString("b_url", url);
            bundle.putBoolean("is_interstitial_loaded", false);
            AppUtils.openYoutubePlayer(activity, bundle);
            activity.finish();
            return;
        }
        Executors.newSingleThreadExecutor().execute(() -> {
            // A lookup that throws leaves 0, which counts as not stored.
            int entryId = 0;
            try {
                entryId = ((MyApplication) activity.getApplicationContext()).getFeedQueries().database.entryDao().findIdByUrl(url);
            } catch (Exception ignored) {
            }
            int id = entryId;
            activity.runOnUiThread(() -> {
                // The lookup may end after the activity has gone; then nothing is started.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (id > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("entry_id", id);
                    bundle.putString("b_url", url);
                    Intent intent = new Intent(activity, EntryDetailActivity.class);
                    intent.putExtra("i_bundle", bundle);
                    intent.putExtra("is_single_layout", true);
                    intent.putExtra("is_go_home", goHome);
                    activity.startActivity(intent);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("b_url", url);
                    bundle.putBoolean("is_interstitial_loaded", false);
                    AppUtils.openWebView(activity, bundle);
                } else {
                    activity.showFallback();
                    return;
                }
                activity.finish();
            });
        });
    }
}
