/*
 * Searches every stored search feed for one query and saves the matching posts as search entries,
 * running as a WorkManager worker that always reports success. doWork reads the query and an
 * optional feed id from the input data, can move one search feed to the front of the list, and
 * then fetches the feeds one at a time with a single shared OkHttp client. fetchEntries and
 * fetchEntriesFromSource each build a Blogger or WordPress search URL, depending on whether blogId
 * is set, and parse the reply into EntrySearch lists. Both hand those lists to saveEntries, which
 * enriches, deduplicates and then inserts or updates rows. Changing the "cancel_worker_trigger"
 * preference while the worker runs stops the loop and clears the stored search entries.
 */
package feed.reader.app.service.feed

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import app.feed.db.FeedQueries
import feed.reader.app.MyApplication
import feed.reader.app.api.blogger.model.BloggerPost
import feed.reader.app.model.streaming.StreamData
import app.model.EntrySearch
import entity.Feed
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup
import parser.EntryParser
import task.FetchRetryTask
import utils.AppUtils
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FeedSearchWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Starts as the constructor context; doWork replaces a null value with applicationContext, and
     * every later use unwraps it with !! or casts it to MyApplication.
     */
    @JvmField
    var context: Context? = context

    override fun doWork(): Result {
        try {
            if (context == null) context = applicationContext

            val feedQueries = (context as MyApplication).feedQueries

            val query = inputData.getString("search_query")
            // Defaults to -1, and only a positive id triggers the reordering below.
            val triggeredFeedId = inputData.getInt("feed_id", -1)
            val httpClient = AppUtils.createHttpClient(15, 20).apply {
                // Caps concurrent asynchronous calls per host at 3 on this client's dispatcher.
                dispatcher.maxRequestsPerHost = 3
            }

            var feeds = feedQueries.searchFeeds
            if (feeds.isEmpty()) return Result.success()

            // Example: if feed 7 has siteUrl X and a search feed also has siteUrl X, every entry
            // with siteUrl X is removed and that search feed is inserted at index 0, so it is
            // fetched first. Any exception leaves the original order, and feeds must be a mutable
            // list for removeIf and add to work.
            if (triggeredFeedId > 0) try {
                feedQueries.getFeedById(triggeredFeedId)?.let { feed ->
                    feedQueries.getSearchFeedBySiteUrl(feed.siteUrl)?.let { searchFeed ->
                        feeds.removeIf { it.siteUrl == searchFeed.siteUrl }
                        feeds.add(0, searchFeed)
                    }
                }
            } catch (e: Exception) {

            }

            // The value is read once; comparing it with the live preference on each pass lets
            // another component cancel the search by writing a new value.
            val currentTrigger = AppUtils.getPreferences(context!!).getString("cancel_worker_trigger", "")
            var isFirst = true
            for (feed in feeds) {
                try {
                    // a changed trigger stops this search and clears its results
                    if (currentTrigger != AppUtils.getPreferences(context!!).getString("cancel_worker_trigger", "")) {
                        feedQueries.clearSearchEntries()
                        break
                    }
                    fetchEntries(feedQueries, httpClient, feed, query)

                    // isFirst only becomes false after a feed finishes without an exception, so if
                    // the first feed throws, the next successful feed writes the scroll signal
                    // instead. A random UUID guarantees that the stored value changes every time.
                    if (!isFirst) continue
                    // scroll the list to the top once the first feed has been fetched
                    try {
                        AppUtils.getPreferences(context!!).edit()
                            .putString("scroll_entry_list_to_top", UUID.randomUUID().toString())
                            .apply()
                    } catch (e: Exception) {

                    }
                } catch (e: Exception) {
                    continue
                }
                isFirst = false
            }
        } catch (e: Exception) {

        }
        return Result.success()
    }

    /**
     * Returns nothing; results reach the database through processResponse. A null URL throws a
     * NullPointerException, which is not an IOException, so it reaches doWork's per-feed catch
     * instead of a retry.
     */
    fun fetchEntries(feedQueries: FeedQueries, httpClient: OkHttpClient, feed: Feed, query: String?) {
        try {
            val url =
                if (!TextUtils.isEmpty(feed.blogId)) AppUtils.buildBloggerSearchUrl(query, feed)
                else AppUtils.buildWordpressSearchUrl(query, feed)

            val response = fetchResponse(httpClient, url!!)
            // retry in the background when the server answers 403 Forbidden
            if (!response.isSuccessful) {
                // A 403 starts FetchRetryTask on a new three-thread pool. shutdown() lets that
                // task finish but accepts no more work. processResponse still runs afterwards and
                // only closes the body.
                if (response.code == 403) {
                    val executor: ExecutorService = Executors.newFixedThreadPool(3)
                    executor.execute(FetchRetryTask(this, feedQueries, feed, query, 0))
                    executor.shutdown()
                }
            }

            processResponse(response, feedQueries, feed)
        } catch (e: IOException) {
            // An IOException from the call or the parsing also goes to FetchRetryTask, but with
            // the last argument set to 1 instead of 0.
            val executor: ExecutorService = Executors.newFixedThreadPool(3)
            executor.execute(FetchRetryTask(this, feedQueries, feed, query, 1))
            executor.shutdown()
        }
    }

    /**
     * Fetches with Jsoup instead of OkHttp, and every exception is swallowed, so a failed fetch
     * saves nothing.
     */
    fun fetchEntriesFromSource(feedQueries: FeedQueries, feed: Feed, query: String?) {
        try {
            val isBlogger = !TextUtils.isEmpty(feed.blogId)
            val url =
                if (isBlogger) AppUtils.buildBloggerSearchUrl(query, feed)
                else AppUtils.buildWordpressSearchUrl(query, feed)

            val connection = Jsoup.connect(url)
            // Without ignoreContentType, Jsoup would reject non-HTML bodies such as the JSON that
            // the Blogger branch parses.
            connection.request().ignoreContentType(true)
            connection.userAgent(AppUtils.getUserAgent(context!!))
            // Jsoup takes milliseconds, so this is 10000.
            connection.timeout(TimeUnit.SECONDS.toMillis(10).toInt())

            val doc = connection.get()
            val entries =
                if (isBlogger) EntryParser.parseBloggerItems(
                    context!!,
                    feed,
                    Gson().fromJson(doc.body().text(), BloggerPost::class.java).items
                )
                else EntryParser.parseWordpressResponse(context!!, feed, doc)

            saveEntries(feedQueries, entries)
        } catch (_: Exception) {

        }
    }

    /**
     * Parses only successful responses. The finally block closes the body on every path, including
     * non-2xx replies, and a null body makes the !! throw into a swallowed catch.
     */
    fun processResponse(
        response: Response,
        feedQueries: FeedQueries,
        feed: Feed
    ) {
        val body = response.body
        try {
            if (response.isSuccessful) {
                val isBlogger = !TextUtils.isEmpty(feed.blogId)
                try {
                    val inputStream = body!!.byteStream()
                    val entries =
                        if (isBlogger) EntryParser.parseBloggerStream(context!!, feed, inputStream)
                        else EntryParser.parseWordpressStream(context!!, feed, inputStream)

                    saveEntries(feedQueries, entries)

                    inputStream.close()
                } catch (_: Exception) {

                }
            }
        } catch (_: Exception) {

        } finally {
            try {
                body!!.close()
            } catch (_: Exception) {

            }
        }
    }

    /**
     * For each entry, the code first checks whether the post is blocked, then enriches it, then
     * matches it by feedId and url, and then by feedId, title and date. Database writes are
     * batched after the loop.
     */
    fun saveEntries(feedQueries: FeedQueries, entries: ArrayList<EntrySearch>) {
        if (entries.isEmpty()) return

        val entriesToInsert = ArrayList<EntrySearch>()
        val entriesToUpdate = ArrayList<EntrySearch>()
        for (newEntry in entries) {
            var isPostBlocked = false
            try {
                val streamData = parseStreamData(newEntry.content)
                isPostBlocked = AppUtils.isCountryRestricted(context!!, streamData)
            } catch (_: Exception) {

            }

            try {
                val data = parseStreamData(newEntry.content)


                // Uses the stream title only when it is non-null and non-empty; otherwise the
                // parsed title stays.
                newEntry.title = data?.title?.ifEmpty { newEntry.title } ?: newEntry.title
                newEntry.streamData = EntryParser.extractStreamJson(newEntry.content)
                newEntry.content = AppUtils.cleanDescription(data, newEntry.content)
                newEntry.thumbUrl = AppUtils.getThumbnail(data, newEntry.thumbUrl)
            } catch (_: Exception) {

            }

            var isPostInDb = false
            try {
                val existingEntries = feedQueries.countSearchEntries(newEntry.feedId, newEntry.url)
                isPostInDb = existingEntries > 0
            } catch (_: Exception) {

            }

            // The updated copy keeps id, feedId, date, dateMillis, url, isUnread, isBookmarked and
            // timeStamp from the stored row, and takes the remaining fields from the fresh entry.
            if (isPostInDb) {
                val oldEntry = feedQueries.database.searchEntryDao().getEntryByFeedIdAndUrl(
                    newEntry.feedId, newEntry.url
                )

                val updatedEntry = EntrySearch()
                updatedEntry.id = oldEntry!!.id
                updatedEntry.feedId = oldEntry.feedId
                updatedEntry.feedTitle = newEntry.feedTitle
                updatedEntry.isShowInHome = newEntry.isShowInHome
                updatedEntry.isHidden = newEntry.isHidden
                updatedEntry.isVisitWebsite = newEntry.isVisitWebsite
                updatedEntry.isOpenInBrowser = newEntry.isOpenInBrowser
                updatedEntry.title = newEntry.title
                updatedEntry.author = newEntry.author
                updatedEntry.date = oldEntry.date
                updatedEntry.dateMillis = oldEntry.dateMillis
                updatedEntry.url = oldEntry.url
                updatedEntry.streamData = newEntry.streamData
                updatedEntry.thumbUrl = newEntry.thumbUrl
                updatedEntry.content = newEntry.content
                updatedEntry.excerpt = newEntry.excerpt
                updatedEntry.isUnread = oldEntry.isUnread
                updatedEntry.isBookmarked = oldEntry.isBookmarked
                updatedEntry.timeStamp = oldEntry.timeStamp

                entriesToUpdate.add(updatedEntry)
                // A blocked post that is already stored has its row with that url deleted.
                if (isPostBlocked) {
                    val searchEntryDao =
                        feedQueries.database.searchEntryDao()
                    searchEntryDao.deleteEntryByUrl(oldEntry.url)
                } else {
                    entriesToUpdate.add(updatedEntry)
                }
                continue
            }

            // A match here means a row with the same feedId, title and date but a different url,
            // and that post is not inserted again.
            try {
                val entryCount = feedQueries.countSearchEntriesByTitleDate(
                    newEntry.feedId, newEntry.title, newEntry.date
                )
                isPostInDb = entryCount > 0
            } catch (_: Exception) {

            }

            if (isPostInDb) continue
            else if (isPostBlocked) continue
            entriesToInsert.add(newEntry)
        }

        // Inserts and updates run once each, and only when their lists are non-empty.
        if (!entriesToInsert.isEmpty()) feedQueries.insertSearchEntries(
            entriesToInsert
        )
        if (!entriesToUpdate.isEmpty()) feedQueries.database.searchEntryDao().updateEntries(
            entriesToUpdate
        )
    }

    companion object {
        /**
         * Returns null when no stream JSON can be extracted or when Gson fails, so callers must
         * handle a null result.
         */
        @JvmStatic
        fun parseStreamData(streamJson: String?): StreamData? {
            try {
                val jsonStr = EntryParser.extractStreamJson(streamJson)
                if (!TextUtils.isEmpty(jsonStr)) return Gson().fromJson(jsonStr, StreamData::class.java)
            } catch (_: Exception) {

            }
            return null
        }

        @JvmStatic
        fun fetchResponse(
            httpClient: OkHttpClient,
            url: String
        ): Response {
            // toHttpUrl throws IllegalArgumentException for a malformed URL. execute() blocks the
            // worker thread, and the caller must close the response body.
            val request = Request.Builder().url(url.toHttpUrl()).build()

            return httpClient.newCall(request).execute()
        }
    }
}
