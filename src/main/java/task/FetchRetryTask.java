package task;

import app.feed.db.FeedQueries;
import entity.Feed;
import feed.reader.app.service.feed.FeedSearchWorker;

/**
 * Retries a feed's remote search through the worker's second fetch path; reason 0 is an HTTP 403
 * answer, 1 a network failure.
 */
public final class FetchRetryTask implements Runnable {

    public final FeedSearchWorker worker;
    public final FeedQueries feedQueries;
    public final Feed feed;
    public final String query;
    public final int reason;

    /**
     * reason is 0 for an HTTP 403 answer and 1 for a network failure.
     */
    public FetchRetryTask(FeedSearchWorker worker, FeedQueries feedQueries, Feed feed, String query, int reason) {
        this.worker = worker;
        this.feedQueries = feedQueries;
        this.feed = feed;
        this.query = query;
        this.reason = reason;
    }

    @Override
    public void run() {
        // Both reasons take the same call, and the query is retried as given.
        worker.fetchEntriesFromSource(feedQueries, feed, query);
    }
}
