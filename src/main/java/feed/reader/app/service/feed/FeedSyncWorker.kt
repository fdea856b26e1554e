/*
 * Syncs feed entries into the local database as a WorkManager job. doWork reads the category, feed
 * id and category flag from input data to pick feeds through FeedQueries. It fetches the first
 * feed with a usable URL synchronously with OkHttp and enqueues the rest with FeedFetchCallback. A
 * successful response is parsed by FeedParser when kind is 1 and by XmlFeedParser otherwise, then
 * goes either to fetchEntries, which requests each entry page through EntryFetchCallback, or to
 * storeEntries. An IOException or a 403 falls back to fetchFeed, which fetches the same URL
 * through jsoup. The scrollToTopCount counter lives on the worker instance and is shared by every
 * storeEntries call on it.
 */
package feed.reader.app.service.feed

import callback.EntryFetchCallback
import app.feed.db.FeedQueries
import org.jsoup.nodes.Document
import app.model.Entry
import entity.Feed
import parser.EntryParser
import parser.FeedParser
import org.jsoup.Connection
import sort.EntryComparator
import utils.AppUtils
import android.content.Context
import android.net.Uri
import android.os.Bundle
import org.jsoup.Jsoup
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.facebook.internal.FeedFetchCallback
import com.google.android.gms.internal.ads.XmlFeedParser
import com.google.gson.Gson
import feed.reader.app.MyApplication
import feed.reader.app.model.streaming.StreamData
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import config.RemoteConfig
import java.io.IOException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Worker that fetches the feeds selected by its input data and stores their entries.
 */
class FeedSyncWorker(
    context: Context, params: WorkerParameters
) : Worker(context, params) {

    /**
     * Cast to MyApplication in doWork; if that cast fails, the exception reaches the outer catch
     * and the job returns failure.
     */
    var context: Context = context
    /**
     * Counts scroll-to-top writes made by storeEntries on this instance. With the default limit of
     * 2 it goes 1 → 2 → 3, so the preference is written on the first two inserting calls only.
     */
    var scrollToTopCount = 1

    /**
     * Returns success even when individual feeds fail, because each fetch swallows its own
     * exceptions. Failure comes only from errors outside those inner catches, such as the cast or
     * the feed queries.
     */
    override fun doWork(): Result {
        try {
            if (context == null) {
                context = applicationContext
            }
            val feedQueries = (context as MyApplication).getFeedQueries()

            // All three inputs default to "not given". The category flag wins over feed_id, and
            // feed_id must be above 0. For example, feed_id 7 with is_category true still selects
            // by category, and no inputs at all select every fetchable feed.
            val catId = inputData.getInt("cat_id", -1)
            val feedId = inputData.getInt("feed_id", -1)
            val fromCategory = inputData.getBoolean("is_category", false)

            // network call for fetching feed contents
            val httpClient = AppUtils.createHttpClient(15L, 20L)
            // Caps how many of the enqueued calls below this client runs at once; the synchronous
            // execute does not wait on this limit.
            httpClient.dispatcher.maxRequests = 3

            // get list of all the feeds to fetch
            val fetchableFeeds = when {
                fromCategory -> feedQueries.getFetchableFeedsByCategory(catId)
                feedId > 0 -> feedQueries.getFetchableFeedById(feedId)
                else -> feedQueries.getFetchableFeeds()
            }

            // An empty selection finishes the job without any network call.
            if (fetchableFeeds.isEmpty()) {
                return Result.success()
            }

            // only the first feed is fetched synchronously, the others are enqueued
            var fetchSynchronously = true
            for (feed in fetchableFeeds) {
                // Skips feeds with an empty URL or whose URL makes appendWordpressFields throw.
                // The rewritten URL is stored back on the feed, so the parsers and
                // getFullFeedBundle see the appended form.
                val feedURL = try {
                    if (TextUtils.isEmpty(feed.url)) {
                        continue
                    }
                    AppUtils.appendWordpressFields(feed.url)
                } catch (ignored: Exception) {
                    continue
                }
                feed.url = feedURL

                // The flag is cleared only after an attempt. A skipped feed does not use up the
                // synchronous slot, so the first feed with a usable URL takes it.
                if (fetchSynchronously) {
                    try {
                        try {
                            // Uri.encode escapes everything except the listed characters, so the
                            // scheme, host separators, query and existing percent escapes keep
                            // their meaning. If buildRequest rejects the URL, the outer catch
                            // skips the refreshed flag.
                            val rssRequest: Request = buildRequest(
                                Uri.encode(
                                    feedURL,
                                    "@=&*+-_.,:!?()/~'%"
                                )
                            )
                            val call = httpClient.newCall(rssRequest)
                            handleResponse(call.execute(), feedQueries, feed)
                        } catch (ignored: IOException) {
                            // Network failures such as timeouts retry the same feed through jsoup
                            // on this worker thread.
                            fetchFeed(feedQueries, feed)
                        }
                        // Marks the feed when a feed id was given, otherwise the category. When
                        // neither input is set, catId is still -1 and that value is passed.
                        if (feedId > 0) AppUtils.setFeedRefreshed(
                            context,
                            feedId,
                            true
                        ) else AppUtils.setCategoryRefreshed(context, catId, true)
                    } catch (ignored: Exception) {
                    }
                    fetchSynchronously = false
                    continue
                }
                try {
                    // These calls finish after doWork has returned. Their results are handled by
                    // FeedFetchCallback, which receives this worker and the same FeedQueries.
                    val callback: okhttp3.Callback = FeedFetchCallback(
                        this, feedQueries, feed
                    )
                    val request: Request = buildRequest(
                        Uri.encode(feedURL, "@=&*+-_.,:!?()/~'%")
                    )
                    val call = httpClient.newCall(request)
                    call.enqueue(callback)
                } catch (ignored: Exception) {
                }
            }
            return Result.success()
        } catch (ignored: Exception) {
            return Result.failure()
        }
    }

    /**
     * Handles one OkHttp response. A 403 hands the feed to scheduleFetch for a jsoup retry. A
     * success is parsed and stored. Any other status only closes the body.
     */
    fun handleResponse(response: Response, feedQueries: FeedQueries, feed: Feed) {
        val responseBody = response.body
        try {
            if (!response.isSuccessful && response.code == 403) {
                scheduleFetch(feedQueries, feed)
            }
            if (response.isSuccessful) {
                try {
                    val entries: ArrayList<Entry> =
                        if (feed.kind == 1) {
                            // Kind 1 is read by FeedParser, any other kind by XmlFeedParser, both
                            // straight from the response stream.
                            FeedParser.parseFeedBody(context, feed, responseBody!!.byteStream())
                        } else {
                            XmlFeedParser().parseStream(context, feed, responseBody!!.byteStream())
                        }
                    // Full-article fetching applies only when a bundle exists for this URL, its
                    // is_enabled is true, and the feed is not kind 1; otherwise the parsed entries
                    // are stored as they are.
                    val bundle = AppUtils.getFullFeedBundle(feed.url)
                    if (bundle != null && bundle.getBoolean(
                            "is_enabled"
                        ) && feed.kind != 1
                    ) {
                        fetchEntries(feedQueries, feed, entries, bundle)
                    } else {
                        storeEntries(feedQueries, entries)
                    }
                } catch (ignored: Exception) {
                } finally {
                    // Closes the stream, and then the body in the outer finally. The second close
                    // has its own catch, so an error from it cannot escape.
                    responseBody!!.byteStream().close()
                }
            }
        } catch (ignored: Exception) {
        } finally {
            try {
                responseBody!!.close()
            } catch (ignored: Exception) {
            }
        }
    }

    fun scheduleFetch(feedQueries: FeedQueries, feed: Feed) {
        // Each call builds its own pool. shutdown still lets the submitted fetch run, then the
        // threads end, and this method returns without waiting.
        val threadPoolExecutor: ExecutorService = Executors.newFixedThreadPool(3)
        // refetch the feed on a background thread
        threadPoolExecutor.execute {
            fetchFeed(feedQueries, feed)
        }
        threadPoolExecutor.shutdown()
    }

    /**
     * Same parse-and-store path as handleResponse, fetched through jsoup with redirects followed
     * and a 10-second timeout. Every exception is swallowed, so callers cannot tell whether it
     * worked.
     */
    fun fetchFeed(feedQueries: FeedQueries, feed: Feed) {
        try {
            val isRss = feed.kind == 1
            val feedRequestBuilder: Connection = Jsoup.connect(
                Uri.encode(
                    feed.url,
                    "@=&*+-_.,:!?()/~'%"
                )
            )
            // Settings made on this request object apply to the same connection that get() uses
            // below.
            val requestConfig: Connection.Request = feedRequestBuilder.request()
            requestConfig.followRedirects(true)
            feedRequestBuilder.userAgent(AppUtils.getUserAgent(context))
            // Without this, jsoup would reject RSS or XML content types that are not HTML.
            requestConfig.ignoreContentType(true)
            feedRequestBuilder.timeout(TimeUnit.SECONDS.toMillis(10).toInt())

            // build The request and fetch the feed
            val feedDocument: Document = feedRequestBuilder.get()
            // This mirrors handleResponse: the same parser choice and the same full-feed decision,
            // but it fetches through jsoup.
            val entries: ArrayList<Entry> = if (isRss) {
                FeedParser.parseFeed(context, feed, feedDocument)
            } else {
                XmlFeedParser().parseDocument(context, feed, feedDocument)
            }
            val bundle = AppUtils.getFullFeedBundle(feed.url)
            if (bundle != null && bundle.getBoolean(
                    "is_enabled"
                ) && !isRss
            ) {
                fetchEntries(feedQueries, feed, entries, bundle)
            } else {
                storeEntries(feedQueries, entries)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Keeps at most num_entries entries (default 10), removes the dropped ones from the database
     * by URL, then requests each kept entry's page asynchronously. For example, 14 parsed entries
     * with a limit of 10 are sorted with EntryComparator(5), the first 10 are kept, and the other
     * 4 URLs are deleted.
     */
    fun fetchEntries(
        feedQueries: FeedQueries, feed: Feed, entries: ArrayList<Entry>,
        bundle: Bundle?
    ) {
        try {
            if (!entries.isEmpty()) {
                val numEntries: Int = entries.size
                var entriesToStore: List<Entry> = entries
                val limit = bundle!!.getInt("num_entries", 10)
                if (numEntries > limit) {
                    Collections.sort(
                        entries, EntryComparator(5)
                    )
                    // subList is a view over entries; it stays valid because entries is not
                    // changed after this point.
                    entriesToStore = entries.subList(0, limit)
                }
                // remove the older entries from the list
                val newEntriesUrl: MutableList<String> = ArrayList()
                for (entry in entriesToStore) {
                    newEntriesUrl.add(entry.url)
                }
                val deleteEntriesUrl: MutableList<String> = ArrayList()
                for (entry in entries) {
                    // Deletion goes by URL, so a dropped entry whose URL matches a kept one is not
                    // deleted.
                    if (!newEntriesUrl.contains(entry.url)) {
                        deleteEntriesUrl.add(entry.url)
                    }
                }
                // delete the older entries
                if (!deleteEntriesUrl.isEmpty()) {
                    feedQueries.deleteEntriesByUrls(deleteEntriesUrl)
                }
                // now fetch all the entries
                for (entry in entriesToStore) {
                    try {
                        // iterate through the entries and request each link
                        val numFetchAtOnce = bundle.getInt("num_fetch_at_once", 3)
                        var url = Uri.encode(entry.url, "@=&*+-_.,:!?()/~'%")
                        try {
                            val protocol = bundle.getString("url_protocol")
                            val urlRemove = bundle.getStringArrayList("url_remove")
                            val parsedUrl = URL(url)
                            if (!TextUtils.isEmpty(protocol) && !Objects.equals(
                                    protocol,
                                    parsedUrl.protocol
                                )
                            ) {
                                url = protocol + "://" + url.substring((parsedUrl.protocol + "://").length)
                            }
                            if (urlRemove != null && !urlRemove.isEmpty()) {
                                for (s in urlRemove) url =
                                    url.replace(s, "")
                            }
                        } catch (ignored: Exception) {
                        }

                        // build the fetch entry request
                        val userAgent: String = AppUtils.getUserAgent(context)
                        val headers = ArrayList<String>()
                        headers.add(
                            String.format(
                                Locale.US, "User-Agent: %s",
                                userAgent
                            )
                        )
                        // These keys are read by createHttpClientFromBundle: one User-Agent
                        // header, a 15 connect timeout and a 20 read timeout.
                        val httpOptions = Bundle()
                        httpOptions.putStringArrayList(
                            "headers",
                            headers
                        )
                        httpOptions.putLong(
                            "connection_timeout",
                            15L
                        )
                        httpOptions.putLong(
                            "read_timeout",
                            20L
                        )
                        // build the options
                        val httpClient = AppUtils.createHttpClientFromBundle(
                            httpOptions
                        )
                        // Each entry gets its own client, so this cap is set on that client's
                        // dispatcher.
                        httpClient.dispatcher.maxRequests = numFetchAtOnce
                        val request: Request = buildRequest(url)
                        val call = httpClient.newCall(request)
                        call.enqueue(
                            EntryFetchCallback(
                                this, feedQueries,
                                entry, feed, bundle
                            )
                        )
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Splits parsed entries into inserts and updates, then trims the table to the storage limit
     * and re-applies read and bookmark state. Nothing happens for an empty list.
     */
    fun storeEntries(feedQueries: FeedQueries, entries: ArrayList<Entry>) {
        if (!entries.isEmpty()) {
            val entriesToStore: ArrayList<Entry> =
                ArrayList()
            val entriesToUpdate: ArrayList<Entry> =
                ArrayList()
            for (entry in entries) {
                var isRestricted = false
                // A parse or lookup error leaves the entry unrestricted.
                try {
                    val streamData: StreamData? = parseStreamData(entry.content)
                    isRestricted = AppUtils.isCountryRestricted(context, streamData)
                } catch (ignored: Exception) {
                }
                // The embedded stream JSON is read from the original content before
                // cleanDescription rewrites it. The stream title, when not empty, replaces the
                // feed title.
                try {
                    val streamData: StreamData? = parseStreamData(entry.content)
                    var title = entry.title
                    if (streamData != null && !TextUtils.isEmpty(streamData.title)) title =
                        streamData.title
                    entry.title = title

                    // encode the description
                    entry.streamData = EntryParser.extractStreamJson(entry.content)
                    entry.content = AppUtils.cleanDescription(streamData, entry.content)
                    entry.thumbUrl =
                        AppUtils.getThumbnail(streamData, entry.thumbUrl)
                } catch (ignored: Exception) {
                }
                // Stays true if the count query throws, so such an entry goes on to the title and
                // date check as a new entry.
                var isNew = true
                try {
                    val count: Int = feedQueries.countEntriesByFeedAndUrl(
                        entry.feedId,
                        entry.url
                    ).toInt()
                    // If the count query fails, isNew stays true and the entry is treated as new.
                    isNew = count <= 0
                } catch (ignored: Exception) {
                }
                if (!isNew) {
                    // Assumes the row counted above still exists; a null here throws a
                    // NullPointerException out of storeEntries.
                    val storedEntry: Entry = feedQueries.getEntryByFeedIdAndUrl(
                        entry.feedId, entry.url
                    )!!

                    // update certain fields
                    val updatedEntry: Entry = Entry()
                    updatedEntry.id = storedEntry.id
                    updatedEntry.feedId = storedEntry.feedId
                    updatedEntry.author = storedEntry.author
                    updatedEntry.dateMillis = entry.dateMillis
                    updatedEntry.excerpt = entry.excerpt
                    updatedEntry.postId = entry.postId
                    updatedEntry.isUnread = storedEntry.isUnread
                    updatedEntry.isBookmarked = storedEntry.isBookmarked
                    updatedEntry.title = entry.title
                    updatedEntry.feedTitle = entry.feedTitle
                    updatedEntry.date = storedEntry.date
                    updatedEntry.content = entry.content
                    updatedEntry.streamData = entry.streamData
                    updatedEntry.thumbUrl = entry.thumbUrl
                    updatedEntry.url = storedEntry.url
                    updatedEntry.isShowInHome = storedEntry.isShowInHome
                    updatedEntry.isHidden = storedEntry.isHidden
                    updatedEntry.isVisitWebsite = storedEntry.isVisitWebsite
                    updatedEntry.isOpenInBrowser = entry.isOpenInBrowser
                    // A restricted entry that is already stored is removed rather than updated.
                    if (isRestricted) {
                        // delete the entry
                        feedQueries.removeEntryByUrl(storedEntry.url)
                    } else {
                        entriesToUpdate.add(updatedEntry)
                    }
                    continue
                }

                // check, if an update of feed is done and entry is stored previously
                try {
                    // A second duplicate check by feed, title and date. It catches an entry
                    // already stored under a different URL.
                    val count =
                        feedQueries.countEntriesByFeedTitleDate(
                            entry.feedId, entry.title,
                            entry.date
                        )
                    if (count > 0) {
                        continue
                    }
                } catch (ignored: Exception) {
                }

                // do not store the entry if it is country restricted
                if (!isRestricted) {
                    entriesToStore.add(entry)
                }
            }
            // insert all the entries
            if (entriesToStore.isNotEmpty()) {
                feedQueries.insertEntries(entriesToStore)
                // A remote value below 1 is treated as 2. With a value of 3, counts 1, 2 and 3
                // each write a token, then writes stop.
                val scrollLimit = RemoteConfig.getInstance().getLong("num_count_to_scroll_to_top").toInt()
                if (scrollToTopCount <= (if (scrollLimit < 1) 2 else scrollLimit)) {
                    scrollToTopCount = scrollToTopCount + 1
                    // A fresh random UUID changes the stored value on each write, so anything
                    // watching this key sees a change.
                    AppUtils.getPreferences(context).edit().putString(
                        "scroll_entry_list_to_top", UUID.randomUUID().toString()
                    ).apply()
                }
            }
            // update the entries
            if (entriesToUpdate.isNotEmpty()) {
                feedQueries.updateEntries(entriesToUpdate)
            }
            // delete extra items from the database
            val maxItems = AppUtils.getPreferences(context).getInt(
                "items_storage_limit", 1500
            )
            try {
                // Deletes every id at position maxItems or later, in the order the query returns
                // them. For example, 1503 ids with a limit of 1500 delete positions 1500 to 1502,
                // which is 3 ids.
                val entryIds: List<Int> = feedQueries.getLatestEntryIds()
                if (!entryIds.isEmpty() && entryIds.size > maxItems) {
                    val entryIdsToDelete: MutableList<Int> = ArrayList()
                    for (i in entryIds.indices) {
                        if (i > maxItems - 1) {
                            entryIdsToDelete.add(entryIds[i])
                        }
                    }
                    // finally delete the delete entries
                    feedQueries.deleteEntriesByIds(entryIdsToDelete)
                }
            } catch (ignored: Exception) {
            }
            // mark the entries as read and update the bookmarks
            try {
                // Passes the URLs returned by these two queries back to markEntriesRead and
                // setEntriesBookmarked(1, ...).
                val unreadEntriesUrl = feedQueries.getUnreadEntryUrls()
                if (!unreadEntriesUrl.isEmpty()) {
                    feedQueries.markEntriesRead(unreadEntriesUrl)
                }
                val bookmarkedEntriesUrl = feedQueries.getBookmarkedEntryUrls()
                if (!bookmarkedEntriesUrl.isEmpty()) {
                    feedQueries.setEntriesBookmarked(1, bookmarkedEntriesUrl)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun buildRequest(url: String?): Request {
            // The !! throws for a null URL, and toHttpUrl throws IllegalArgumentException for a
            // string that is not an http or https URL.
            return Request.Builder().url(url!!.toHttpUrl()).build()
        }

        @JvmStatic
        fun parseStreamData(content: String?): StreamData? {
            try {
                val encoded = EntryParser.extractStreamJson(content)
                if (!TextUtils.isEmpty(encoded)) {
                    return Gson().fromJson(encoded, StreamData::class.java)
                }
            } catch (ignored: Exception) {
            }
            return null
        }
    }
}
