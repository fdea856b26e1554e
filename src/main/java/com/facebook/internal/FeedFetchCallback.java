package com.facebook.internal;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.feed.db.FeedQueries;
import entity.Feed;
import feed.reader.app.service.feed.FeedSyncWorker;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The app's callback for a feed that FeedSyncWorker fetches asynchronously: the response goes
 * through the worker's handling; a network failure falls back to the worker's second fetch path.
 */
public final class FeedFetchCallback implements Callback {

    public final FeedSyncWorker worker;
    public final FeedQueries feedQueries;
    public final Feed feed;

    public FeedFetchCallback(FeedSyncWorker worker, FeedQueries feedQueries, Feed feed) {
        this.worker = worker;
        this.feedQueries = feedQueries;
        this.feed = feed;
    }

    /**
     * A network failure retries through the worker's other fetch path with the same queries and
     * feed.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        worker.fetchFeed(feedQueries, feed);
    }

    /**
     * The response is handed on unclosed, so handleResponse must close it. OkHttp runs this
     * callback on its dispatcher thread.
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        worker.handleResponse(response, feedQueries, feed);
    }
}
