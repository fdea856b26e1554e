/*
 * Runs once on a worker thread with a list of parsed entries and a settings bundle. If the list is
 * longer than "num_entries", it is sorted with EntryComparator(5) and cut to its head. Each
 * remaining entry's page is then downloaded one after another with a single OkHttpClient and the
 * app's user agent. A successful body is handed to EntryFetchCallback.applyRules, which edits that
 * entry. The cut list is finally passed to the worker's storeNewEntries.
 */
package com.ironsource;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.feed.db.FeedQueries;
import callback.EntryFetchCallback;
import app.model.Entry;
import entity.Feed;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sort.EntryComparator;
import utils.AppUtils;

/**
 * The app's full-article task of the periodic sync (kind 2): keeps the newest "num_entries"
 * entries, fetches each one's page, keeps the part the remote-config rules select, and stores
 * the entries through the worker.
 */
public final class FullArticleFetchTask implements Runnable {

    public final FeedPeriodicSyncWorker worker;
    public final ArrayList<Entry> entries;
    public final Bundle bundle;
    public final FeedQueries feedQueries;
    public final Feed feed;
    public final int kind;

    public FullArticleFetchTask(FeedPeriodicSyncWorker worker, ArrayList<Entry> entries, Bundle bundle, FeedQueries feedQueries, Feed feed, int kind) {
        this.worker = worker;
        this.entries = entries;
        this.bundle = bundle;
        this.feedQueries = feedQueries;
        this.feed = feed;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // A null or empty list returns early, so nothing is fetched or stored.
            if (entries == null || entries.isEmpty()) {
                return;
            }
            List<Entry> toFetch = entries;
            // Example: 25 entries and no "num_entries" key gives a limit of 10, so the sorted
            // first 10 are fetched and stored and the other 15 are dropped.
            int limit = bundle.getInt("num_entries", 10);
            if (entries.size() > limit) {
                Collections.sort(entries, new EntryComparator(5));
                toFetch = entries.subList(0, limit);
            }
            // The sublist is only a view of entries, so it is copied. The Entry objects are
            // shared, so applyRules changes them in place.
            ArrayList<Entry> fetched = new ArrayList<>(toFetch);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            String userAgent = AppUtils.getUserAgent(worker.context);
            for (Entry entry : fetched) {
                // Each entry has its own catch, so a failed page leaves only that entry unchanged
                // and the loop goes on.
                try {
                    Request request = new Request.Builder()
                            .url(pageUrl(entry.url, bundle))
                            .header("User-Agent", userAgent)
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (response.isSuccessful() && body != null) {
                            EntryFetchCallback.applyRules(entry, body.string(), bundle);
                        }
                    }
                } catch (Exception ignored) {
                    // the entry keeps what the feed gave
                }
            }
            // Entries whose page failed are stored as well, with their feed content.
            worker.storeNewEntries(feedQueries, fetched);
        } catch (Exception ignored) {
        }
    }

    /**
     * The entry's URL encoded as the sync encodes it, with the scheme of "url_protocol" and
     * without each "url_remove" string.
     */
    static String pageUrl(String entryUrl, Bundle bundle) {
        // Characters in the second argument stay as they are; a space becomes %20, and an existing
        // % is kept so text that is already encoded is not encoded twice.
        String url = Uri.encode(entryUrl, "@=&*+-_.,:!?()/~'%");
        try {
            String protocol = bundle.getString("url_protocol");
            ArrayList<String> urlRemove = bundle.getStringArrayList("url_remove");
            URL parsed = new URL(url);
            if (!TextUtils.isEmpty(protocol) && !protocol.equals(parsed.getProtocol())) {
                url = protocol + "://" + url.substring((parsed.getProtocol() + "://").length());
            }
            if (urlRemove != null) {
                for (String s : urlRemove) {
                    url = url.replace(s, "");
                }
            }
        } catch (Exception ignored) {
        }
        // If new URL throws, neither the scheme change nor the removals are applied.
        return url;
    }
}
