/*
 * Runs as a WorkManager job that polls every notifiable feed, stores new or changed entries and
 * posts a notification for the entries it inserted. doWork walks the feeds and tries
 * fetchFeedItems over OkHttp first, falling back to fetchFeedFallback through Jsoup when the HTTP
 * status is unsuccessful or the attempt throws. Both paths parse the feed, then either hand the
 * entries to a background task or pass them to storeNewEntries, which returns the ids of inserted
 * rows. Those ids are reloaded from the entry DAO and passed to showNewFeedNotification.
 * enqueueOneTimeSync schedules a single unique run with the input flag set, so that run notifies
 * even while the app is in the foreground.
 */
package feed.reader.app.service.feed

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.feed.db.FeedQueries
import androidx.core.app.NotificationCompat
import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Build
import org.jsoup.Jsoup
import android.text.Html
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import org.jsoup.parser.Parser
import com.google.android.gms.internal.ads.XmlFeedParser
import com.google.gson.Gson
import com.ironsource.FullArticleFetchTask
import feed.reader.app.AppLifecycleObserver
import feed.reader.app.MyApplication
import feed.reader.app.R
import feed.reader.app.model.streaming.StreamData
import app.model.Entry
import entity.Feed
import parser.EntryParser
import parser.FeedParser
import utils.AppUtils
import utils.NotificationHelper
import utils.NotificationImageTarget
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FeedPeriodicSyncWorker(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    /**
     * Holds the worker's context. doWork casts it to MyApplication; if that cast throws, the outer
     * catch swallows it and the run still reports success.
     */
    @JvmField
    var context: Context = appContext

    override fun doWork(): Result {
        try {
            // False for runs not started through enqueueOneTimeSync. When true,
            // showNewFeedNotification skips its foreground check.
            val isFromOneSignal =
                inputData.getBoolean("is_from_onesignal", false)

            // One client is built per run and shared by every feed fetched over HTTP.
            val client = AppUtils.createHttpClient(15, 20)
            val feedQueries = (context as MyApplication).getFeedQueries()
            val feeds = feedQueries.getNotifiableFeeds()

            // Having no notifiable feeds is the only path that returns failure. Every other path
            // returns success, including any exception caught below.
            if (feeds.isEmpty()) {
                return Result.failure()
            }

            val newEntryIds = ArrayList<Long>()
            for (feed in feeds) {
                try {
                    // This encoded value only gates the fetch. fetchFeedItems encodes feed.url
                    // again after appendWordpressFields has rewritten it.
                    val feedUrl =
                        Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%")
                    if (!TextUtils.isEmpty(feedUrl)) {
                        // This mutates the Feed object itself, so the fallback paths below also
                        // see the rewritten URL.
                        feed.url = AppUtils.appendWordpressFields(feed.url)
                        val ids = fetchFeedItems(feedQueries, client, feed)
                        // Null means a non-success HTTP status and triggers the Jsoup fallback. An
                        // empty list means the feed was handled, or its entries went to the
                        // background task, so no fallback runs.
                        if (ids != null) {
                            if (ids.isNotEmpty()) {
                                newEntryIds.addAll(ids)
                            }
                        } else {
                            val fallback = fetchFeedFallback(feedQueries, feed)
                            if (fallback.isNotEmpty()) {
                                newEntryIds.addAll(fallback)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the HTTP path, such as a URL that toHttpUrl rejects or a
                    // network error, also falls back to Jsoup when the URL is non-empty.
                    if (!TextUtils.isEmpty(feed.url)) {
                        val fallback = fetchFeedFallback(feedQueries, feed)
                        if (fallback.isNotEmpty()) {
                            newEntryIds.addAll(fallback)
                        }
                    }
                }
            }

            if (newEntryIds.isNotEmpty()) {
                // The stored rows are reloaded by id, so the notification shows the values
                // storeNewEntries wrote rather than the raw parsed entries.
                val entries = feedQueries.database.entryDao().findEntriesByIds(newEntryIds) as ArrayList<Entry>
                if (entries.isNotEmpty()) {
                    showNewFeedNotification(entries, isFromOneSignal)
                }
            }

            // The remote config is refreshed only when every earlier step in the try block
            // completed without throwing.
            AppUtils.fetchRemoteConfig(context)
        } catch (e: Exception) {
        }

        return Result.success()
    }

    /**
     * Returns null only for a non-success status. A parse or storage exception returns the list as
     * it stands at that point, which is normally empty.
     */
    fun fetchFeedItems(feedQueries: FeedQueries, client: OkHttpClient, feed: Feed): ArrayList<Long>? {
        var entryIds = ArrayList<Long>()
        // A kind of 1 selects FeedParser; every other kind is parsed as XML.
        val isStreamFeed = feed.kind == 1

        val url = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%")
        val response = fetch(client, url)
        // The response is closed before returning null, because the finally block below is never
        // reached on this path.
        if (!response.isSuccessful) {
            response.close()
            return null
        }

        val body = response.body
        var inputStream: InputStream? = null
        try {
            val entries: ArrayList<Entry> = if (isStreamFeed) {
                FeedParser.parseFeedBody(context, feed, body!!.byteStream())
            } else {
                XmlFeedParser().parseStream(context, feed, body!!.byteStream())
            }

            // The full-article path is taken only when a bundle exists for this URL, its
            // is_enabled flag is true and the feed is not a stream feed. In that case entryIds
            // stays empty, so those entries raise no notification in this run.
            val bundle = AppUtils.getFullFeedBundle(feed.url)
            if (bundle != null &&
                bundle.getBoolean("is_enabled") &&
                !isStreamFeed
            ) {
                // Entries are stored by the background task
                val executor: ExecutorService = Executors.newFixedThreadPool(3)
                // shutdown lets the one submitted task finish but accepts no more work, so the
                // pool's threads wind down after it.
                executor.execute(FullArticleFetchTask(this, entries, bundle, feedQueries, feed, 2))
                executor.shutdown()
            } else {
                entryIds = storeNewEntries(feedQueries, entries)
            }
        } catch (ignored: Exception) {
        } finally {
            // Closing runs whether or not parsing succeeded, and any error during close is
            // ignored.
            try {
                inputStream = body!!.byteStream()
                inputStream.close()
                body.close()
            } catch (e: Exception) {
                // ignore
            }
        }

        return entryIds
    }

    /**
     * Same parse-and-store flow as fetchFeedItems, but the page is fetched with Jsoup. Any
     * failure, including a network error, yields an empty list and never null.
     */
    fun fetchFeedFallback(feedQueries: FeedQueries, feed: Feed): ArrayList<Long> {
        var entryIds = ArrayList<Long>()
        try {
            val isStreamFeed = feed.kind == 1
            val feedUrl = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%")
            // Follows redirects, sends the app's user agent, and waits at most 10 seconds (10000
            // ms after conversion).
            val document = Jsoup.connect(feedUrl)
                .followRedirects(true)
                .userAgent(AppUtils.getUserAgent(context))
                .timeout(TimeUnit.SECONDS.toMillis(10L).toInt())
                .get()

            val entries: ArrayList<Entry> = if (isStreamFeed) {
                FeedParser.parseFeed(context, feed, document)
            } else {
                XmlFeedParser().parseDocument(context, feed, document)
            }

            val bundle = AppUtils.getFullFeedBundle(feed.url)
            if (bundle != null &&
                bundle.getBoolean("is_enabled") &&
                !isStreamFeed
            ) {
                // Entries are stored by the background task
                val executor: ExecutorService = Executors.newFixedThreadPool(3)
                executor.execute(FullArticleFetchTask(this, entries, bundle, feedQueries, feed, 2))
                executor.shutdown()
            } else {
                entryIds = storeNewEntries(feedQueries, entries)
            }
        } catch (ignored: Exception) {
        }
        return entryIds
    }

    /**
     * Each entry is checked for country restriction and rewritten from its stream data, then
     * classified. An entry whose feed and URL already exist is queued for update, or removed if
     * restricted. One matching an existing feed, title and date is skipped, and any other
     * unrestricted entry is queued for insert. Inserts and updates run as batches, followed by
     * trimming to the storage limit and the read and bookmark pass.
     */
    fun storeNewEntries(feedQueries: FeedQueries, entries: ArrayList<Entry>): ArrayList<Long> {
        val newEntryIds = ArrayList<Long>()
        if (entries.isNullOrEmpty()) {
            return newEntryIds
        }

        val newFeedEntries = ArrayList<Entry>()
        val updateFeedEntries = ArrayList<Entry>()

        for (entry in entries) {
            var isCountryRestricted = false
            try {
                // The restriction check must parse the original content, before the block below
                // overwrites entry.content. If parsing fails, the entry counts as unrestricted.
                val streamData = parseStreamData(entry.content)
                isCountryRestricted = AppUtils.isCountryRestricted(context, streamData)
            } catch (ignored: Exception) {
            }

            try {
                // Within this block extractStreamJson also reads the original content, so it must
                // run before cleanDescription replaces it.
                val streamData = parseStreamData(entry.content)
                // Falls back to entry.title when there is no stream data or its title is empty,
                // for example a stream title of "".
                val title = streamData?.let {
                    if (!TextUtils.isEmpty(it.title)) it.title else entry.title
                } ?: entry.title
                entry.title = title
                entry.streamData = EntryParser.extractStreamJson(entry.content)
                entry.content = AppUtils.cleanDescription(streamData, entry.content)
                entry.thumbUrl = AppUtils.getThumbnail(streamData, entry.thumbUrl)
            } catch (ignored: Exception) {
            }

            var isExistingEntry = false
            try {
                isExistingEntry = feedQueries.countEntriesByFeedAndUrl(entry.feedId, entry.url) > 0
            } catch (ignored: Exception) {
            }

            if (isExistingEntry) {
                val existingEntry = feedQueries.getEntryByFeedIdAndUrl(entry.feedId, entry.url)
                // Identity, date, URL, bookmark and unread state come from the stored row, and
                // everything else comes from the fresh parse. This keeps the user's reading state
                // while refreshing the content.
                val updatedEntry = Entry().apply {
                    id = existingEntry.id
                    feedId = existingEntry.feedId
                    postId = existingEntry.postId
                    feedTitle = entry.feedTitle
                    isShowInHome = entry.isShowInHome
                    isHidden = entry.isHidden
                    isVisitWebsite = entry.isVisitWebsite
                    isOpenInBrowser = entry.isOpenInBrowser
                    title = entry.title
                    author = entry.author
                    date = existingEntry.date
                    dateMillis = existingEntry.dateMillis
                    streamData = entry.streamData
                    content = entry.content
                    url = existingEntry.url
                    thumbUrl = entry.thumbUrl
                    excerpt = entry.excerpt
                    isBookmarked = existingEntry.isBookmarked
                    isUnread = existingEntry.isUnread
                }

                // A stored entry that is now restricted is deleted by URL instead of being
                // updated. Either way, the loop moves on to the next entry.
                if (isCountryRestricted) {
                    feedQueries.removeEntryByUrl(existingEntry.url)
                } else {
                    updateFeedEntries.add(updatedEntry)
                }
                continue
            }

            // Catches entries whose URL differs from the stored copy but whose feed, title and
            // date match. These are skipped entirely, with no update or insert.
            var existingByDate = false
            try {
                existingByDate = feedQueries.countEntriesByFeedTitleDate(
                    entry.feedId,
                    entry.title,
                    entry.date
                ) > 0
            } catch (ignored: Exception) {
            }

            if (existingByDate) {
                continue
            }

            // Restricted entries that are not already stored are never inserted.
            if (!isCountryRestricted) {
                newFeedEntries.add(entry)
            }
        }

        if (!newFeedEntries.isNullOrEmpty()) {
            val insertedIds = feedQueries.insertEntries(newFeedEntries)
            // If insertEntries returns no ids, each entry's id is looked up by URL instead. An
            // entry whose lookup throws is left out of the result.
            if (insertedIds.isNotEmpty()) {
                newEntryIds.addAll(insertedIds)
            } else {
                for (newEntry in newFeedEntries) {
                    try {
                        val entryDao = feedQueries.database.entryDao()
                        val idOfInsertedEntry = entryDao.findIdByUrl(newEntry.url).toLong()
                        newEntryIds.add(idOfInsertedEntry)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }

        if (!updateFeedEntries.isNullOrEmpty()) {
            feedQueries.updateEntries(updateFeedEntries)
        }

        // The limit defaults to 1500 when the preference is unset.
        val maxEntries = AppUtils.getPreferences(context)
            .getInt("items_storage_limit", 1500)
        try {
            // Delete the entries past the storage limit
            val latestIds = feedQueries.getLatestEntryIds()
            if (latestIds != null && latestIds.isNotEmpty() && latestIds.size > maxEntries) {
                val latestIdsToDelete = ArrayList<Int>()
                // Keeps the first maxEntries ids in query order and collects the rest. For
                // example, with 1503 ids and a limit of 1500, positions 1500 to 1502 give three
                // ids to delete.
                for (i in latestIds.indices) {
                    if (i > maxEntries - 1) {
                        latestIdsToDelete.add(latestIds[i])
                    }
                }
                feedQueries.deleteEntriesByIds(latestIdsToDelete)
            }
        } catch (ignored: Exception) {
        }

        try {
            // Unread URLs go to markEntriesRead and bookmarked URLs to setEntriesBookmarked with
            // 1. A failure here skips the rest of this block but does not affect the returned ids.
            val unreadEntryUrls = feedQueries.getUnreadEntryUrls()
            if (unreadEntryUrls.isNotEmpty()) {
                feedQueries.markEntriesRead(unreadEntryUrls)
            }

            val bookmarkedEntryUrls = feedQueries.getBookmarkedEntryUrls()
            if (bookmarkedEntryUrls.isNotEmpty()) {
                feedQueries.setEntriesBookmarked(1, bookmarkedEntryUrls)
            }
        } catch (ignored: Exception) {
        }

        return newEntryIds
    }

    /**
     * Builds either a single-entry notification, possibly with an image, or an inbox-style summary
     * of several entries.
     */
    fun showNewFeedNotification(entries: ArrayList<Entry>, isFromOneSignal: Boolean) {
        // While the app is in the foreground, only runs started by enqueueOneTimeSync notify.
        if (AppLifecycleObserver.isForeground && !isFromOneSignal) {
            return
        }

        // Both settings default to true, so notifications stay on until the user turns either one
        // off.
        if (!AppUtils.getPreferences(context).getBoolean("app_notifications", true) ||
            !AppUtils.getPreferences(context).getBoolean("new_feed_entry_notifications", true)
        ) {
            return
        }
        val notificationHelper = NotificationHelper(context)

        if (entries.isNullOrEmpty()) {
            return
        }

        val limit = entries.size
        // From API 26 the channel decides importance, so no priority is set. Below that, priority
        // is set on the builder instead.
        val hasHighImportanceChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        val builder: NotificationCompat.Builder
        if (hasHighImportanceChannel) {
            if (limit == 1) {
                builder = NotificationCompat.Builder(notificationHelper.appContext, "new_feeds_channel_high")
            } else {
                builder = NotificationCompat.Builder(notificationHelper.appContext, "new_feeds_channel_high")
            }
        } else {
            builder = NotificationCompat.Builder(notificationHelper.appContext, "new_feeds_channel_default")
            if (limit == 1) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            }
        }
        builder.setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.ic_notification)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(notificationHelper.createContentIntent())
            .setAutoCancel(true)

        // For a single entry, the heading is the plural string with a count of 1. The title and
        // excerpt are stripped of markup by Jsoup, and the excerpt then goes through
        // Html.fromHtml.
        if (entries.size == 1) {
            val entry = entries[0]
            val title = notificationHelper.resources
                .getQuantityString(R.plurals.notification_new_feed_with_count, entries.size, entries.size)
            val feedTitle = Parser.htmlParser().parseInput(entry.title, "").text()
            val feedDesc = Parser.htmlParser().parseInput(entry.excerpt, "").text()
            val feedImage = entry.thumbUrl
            val summaryHtml = Html.fromHtml(feedDesc, 0).toString()

            // With both a title and an image, Glide loads the bitmap asynchronously into
            // NotificationImageTarget, which receives the builder and texts. This method does not
            // post anything in this branch.
            if (!TextUtils.isEmpty(feedTitle) && !TextUtils.isEmpty(feedImage)) {
                val imgTarget = NotificationImageTarget(
                    notificationHelper,
                    builder,
                    feedTitle,
                    summaryHtml,
                    entry,
                    title
                )

                val requestBuilder = Glide.with(notificationHelper.applicationContext)
                    .asBitmap()
                    .load(feedImage)
                requestBuilder.into(imgTarget)
            } else {
                // Without a title or an image, a text-only inbox notification is posted at once.
                // The inbox line and content text are added only when the title is non-empty.
                builder.setContentTitle(title)
                val inboxStyle = NotificationCompat.InboxStyle()
                if (!TextUtils.isEmpty(feedTitle)) {
                    inboxStyle.addLine(feedTitle)
                    builder.setContentText(feedTitle)
                }
                builder.setStyle(inboxStyle)
                notificationHelper.showLaunchNotification(builder)
            }
        } else {
            val contentTitle = notificationHelper.resources
                .getQuantityString(R.plurals.notification_new_feed_with_count, entries.size, entries.size)
            builder.setContentTitle(contentTitle)
            val inboxStyle = NotificationCompat.InboxStyle()
            val mostTitles = entries.size
            val preview = ArrayList<String>()
            // Every entry with a non-empty title adds a line, so the number of lines is not capped
            // here.
            for (i in 0 until mostTitles) {
                val entryTitle = entries[i].title
                if (!TextUtils.isEmpty(entryTitle)) {
                    val normalizedTitle = Parser.htmlParser().parseInput(entryTitle, "").text()
                    inboxStyle.addLine(normalizedTitle)
                    preview.add(normalizedTitle)
                }
            }
            // Past 7 entries, a summary shows how many exceed seven. For example, 10 entries give
            // limit - 7 = 3.
            if (limit > 7) {
                inboxStyle.setSummaryText(
                    notificationHelper.getString(R.string.notification_plus_items, limit - 7)
                )
            }
            if (preview.isNotEmpty()) {
                // The collapsed view shows all the stripped titles joined with ", ".
                builder.setContentText(TextUtils.join(", ", preview))
            }
            builder.setStyle(inboxStyle)
            notificationHelper.showLaunchNotification(builder)
        }
    }

    companion object {
        @JvmStatic
        fun fetch(client: OkHttpClient, urlString: String): Response {
            val url = urlString.toHttpUrl()
            val request = Request.Builder().url(url).build()
            return client.newCall(request).execute()
        }

        @JvmStatic
        fun parseStreamData(content: String?): StreamData? {
            try {
                val decodedContent = EntryParser.extractStreamJson(content)
                if (!TextUtils.isEmpty(decodedContent)) {
                    val gson = Gson()
                    return gson.fromJson(decodedContent, StreamData::class.java)
                }
            } catch (ignored: Exception) {
            }
            return null
        }

        @JvmStatic
        fun enqueueOneTimeSync(context: Context) {
            val payload = mapOf(
                "is_from_onesignal" to true
            )
            val data = Data.Builder().putAll(payload).build()
            val oneTimeWorkRequest =
                OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager
                .getInstance(context)
                .beginUniqueWork(
                    "one_time",
                    ExistingWorkPolicy.KEEP,
                    oneTimeWorkRequest
                )
                .enqueue()
        }
    }
}
