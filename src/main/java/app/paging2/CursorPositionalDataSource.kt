/*
 * Serves the rows of a Room query to paging as a positional source, reading windows of rows with
 * LIMIT/OFFSET. The constructor derives a count query and a windowed query from the source SQL,
 * and registers a table observer with the database's invalidation tracker. loadInitial and
 * loadRange block on the private suspend loadPage. On refresh, loadPage counts and reads a window
 * inside one transaction; on append or prepend, it reads one page. It turns each cursor into
 * objects through convertRows, chosen by kind. After every read the tracker is refreshed, and an
 * invalidated source yields an empty page instead of the rows.
 */
package app.paging2

import android.database.Cursor
import androidx.paging.LoadType
import androidx.paging.PositionalDataSource
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.tasks.TableObserver
import androidx.room.util.getColumnIndexOrThrow
import entries.Entry
import entries.EntrySearch
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.runBlocking
import app.model.VideoEntry
import app.model.YoutubeVideo

/**
 * Positional source over a query, paged with LIMIT/OFFSET. [kind] selects the row type
 * that [convertRows] reads from the cursor.
 */
class CursorPositionalDataSource(
        val db: RoomDatabase,
        val sourceQuery: RoomSQLiteQuery,
        tables: Array<String>,
        val kind: Int
) : PositionalDataSource<Any>() {

    /**
     * Built from this source and the given table names. It is kept in a field because the
     * invalidation tracker holds its observers only weakly.
     */
    val mObserver: TableObserver
    /**
     * Set the first time registerObserver adds mObserver, so later calls from countRows, loadPage
     * and refreshAndCheckInvalid do not add it again.
     */
    val mObserverRegistered = AtomicBoolean(false)
    /**
     * Fixed at false, so append and prepend reads take the branch that runs without a transaction.
     */
    val inTransaction: Boolean = false
    val mCountQuery: String
    val mLimitOffsetQuery: String

    init {
        // Wrapping the source SQL as a subquery lets COUNT(*) and LIMIT/OFFSET apply to any
        // select. Both derived queries keep the source's placeholders first, so its bound
        // arguments can be copied over unchanged.
        mCountQuery = "SELECT COUNT(*) FROM ( " + sourceQuery.sql + " )"
        mLimitOffsetQuery = "SELECT * FROM ( " + sourceQuery.sql + " ) LIMIT ? OFFSET ?"
        // Registration happens at construction, so table changes are tracked before the first load
        // is made.
        mObserver = TableObserver(this, tables)
        registerObserver()
    }

    /**
     * Reads every remaining row of the cursor into a new list, with the object type chosen by
     * kind. Kinds 0 to 3 build Entry and kind 4 builds EntrySearch, both by fixed column position,
     * so the query must return its columns in exactly that order. Kind 5 builds VideoEntry and any
     * other value builds YoutubeVideo, both by column name. The cursor is not closed here; callers
     * close it.
     */
    fun convertRows(cursor: Cursor): ArrayList<Any> {
        return when (kind) {
            0, 1, 2, 3 -> {
                // cursor.count only sizes the list. Rows are read from the cursor's current
                // position, which after a fresh query is before the first row.
                val result = ArrayList<Any>(cursor.count)
                while (cursor.moveToNext()) {
                    val entry = Entry()
                    entry.id = cursor.getInt(0)
                    entry.kindId = cursor.getInt(1)
                    if (cursor.isNull(2)) {
                        entry.title = null
                    } else {
                        entry.title = cursor.getString(2)
                    }
                    if (cursor.isNull(3)) {
                        entry.url = null
                    } else {
                        entry.url = cursor.getString(3)
                    }
                    if (cursor.isNull(4)) {
                        entry.thumbUrl = null
                    } else {
                        entry.thumbUrl = cursor.getString(4)
                    }
                    // Unlike the text columns, the numeric columns 5, 9, 10 and 12 to 15 are read
                    // without an isNull check.
                    entry.dateMillis = cursor.getLong(5)
                    if (cursor.isNull(6)) {
                        entry.date = null
                    } else {
                        entry.date = cursor.getString(6)
                    }
                    if (cursor.isNull(7)) {
                        entry.duration = null
                    } else {
                        entry.duration = cursor.getString(7)
                    }
                    if (cursor.isNull(8)) {
                        entry.description = null
                    } else {
                        entry.description = cursor.getString(8)
                    }
                    entry.isLive = cursor.getInt(9)
                    entry.watched = cursor.getInt(10)
                    if (cursor.isNull(11)) {
                        entry.channel = null
                    } else {
                        entry.channel = cursor.getString(11)
                    }
                    entry.progress = cursor.getInt(12)
                    entry.length = cursor.getInt(13)
                    entry.sortOrder = cursor.getInt(14)
                    entry.saveNumber = cursor.getInt(15)
                    result.add(entry)
                }
                result
            }
            // Search rows place channel at column 4, before thumbUrl, so thumbUrl through duration
            // sit one column later than in kinds 0 to 3. There is no description column, and the
            // row ends with searchedMillis at column 15.
            4 -> {
                val result = ArrayList<Any>(cursor.count)
                while (cursor.moveToNext()) {
                    val entry = EntrySearch()
                    entry.id = cursor.getInt(0)
                    entry.kindId = cursor.getInt(1)
                    if (cursor.isNull(2)) {
                        entry.title = null
                    } else {
                        entry.title = cursor.getString(2)
                    }
                    if (cursor.isNull(3)) {
                        entry.url = null
                    } else {
                        entry.url = cursor.getString(3)
                    }
                    if (cursor.isNull(4)) {
                        entry.channel = null
                    } else {
                        entry.channel = cursor.getString(4)
                    }
                    if (cursor.isNull(5)) {
                        entry.thumbUrl = null
                    } else {
                        entry.thumbUrl = cursor.getString(5)
                    }
                    entry.dateMillis = cursor.getLong(6)
                    if (cursor.isNull(7)) {
                        entry.date = null
                    } else {
                        entry.date = cursor.getString(7)
                    }
                    if (cursor.isNull(8)) {
                        entry.duration = null
                    } else {
                        entry.duration = cursor.getString(8)
                    }
                    entry.isLive = cursor.getInt(9)
                    entry.watched = cursor.getInt(10)
                    entry.progress = cursor.getInt(11)
                    entry.length = cursor.getInt(12)
                    entry.sortOrder = cursor.getInt(13)
                    entry.saveNumber = cursor.getInt(14)
                    entry.searchedMillis = cursor.getLong(15)
                    result.add(entry)
                }
                result
            }
            5 -> {
                // Indices are looked up once by name before the loop, so column order does not
                // matter for this kind. A missing column throws before any row is read.
                val _cursorIndexOfVideoId = getColumnIndexOrThrow(cursor, "videoId")
                val _cursorIndexOfTitle = getColumnIndexOrThrow(cursor, "title")
                val _cursorIndexOfChannel = getColumnIndexOrThrow(cursor, "channel")
                val _cursorIndexOfChannelId = getColumnIndexOrThrow(cursor, "channelId")
                val _cursorIndexOfDate = getColumnIndexOrThrow(cursor, "date")
                val _cursorIndexOfDateMillis = getColumnIndexOrThrow(cursor, "dateMillis")
                val _cursorIndexOfIsLive = getColumnIndexOrThrow(cursor, "isLive")
                val _cursorIndexOfDuration = getColumnIndexOrThrow(cursor, "duration")
                val _cursorIndexOfViews = getColumnIndexOrThrow(cursor, "views")
                val _cursorIndexOfThumbUrl = getColumnIndexOrThrow(cursor, "thumbUrl")
                val _cursorIndexOfMetadata = getColumnIndexOrThrow(cursor, "metadata")
                val result = ArrayList<Any>(cursor.count)
                while (cursor.moveToNext()) {
                    val videoEntry = VideoEntry()

                    if (cursor.isNull(_cursorIndexOfVideoId)) {
                        videoEntry.videoId = null
                    } else {
                        videoEntry.videoId = cursor.getString(_cursorIndexOfVideoId)
                    }

                    if (cursor.isNull(_cursorIndexOfTitle)) {
                        videoEntry.title = null
                    } else {
                        videoEntry.title = cursor.getString(_cursorIndexOfTitle)
                    }

                    if (cursor.isNull(_cursorIndexOfChannel)) {
                        videoEntry.channel = null
                    } else {
                        videoEntry.channel = cursor.getString(_cursorIndexOfChannel)
                    }

                    if (cursor.isNull(_cursorIndexOfChannelId)) {
                        videoEntry.channelId = null
                    } else {
                        videoEntry.channelId = cursor.getString(_cursorIndexOfChannelId)
                    }

                    if (cursor.isNull(_cursorIndexOfDate)) {
                        videoEntry.date = null
                    } else {
                        videoEntry.date = cursor.getString(_cursorIndexOfDate)
                    }

                    videoEntry.dateMillis = cursor.getLong(_cursorIndexOfDateMillis)
                    videoEntry.isLive = cursor.getInt(_cursorIndexOfIsLive)

                    if (cursor.isNull(_cursorIndexOfDuration)) {
                        videoEntry.duration = null
                    } else {
                        videoEntry.duration = cursor.getString(_cursorIndexOfDuration)
                    }

                    if (cursor.isNull(_cursorIndexOfViews)) {
                        videoEntry.views = null
                    } else {
                        videoEntry.views = cursor.getString(_cursorIndexOfViews)
                    }

                    if (cursor.isNull(_cursorIndexOfThumbUrl)) {
                        videoEntry.thumbUrl = null
                    } else {
                        videoEntry.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl)
                    }

                    if (cursor.isNull(_cursorIndexOfMetadata)) {
                        videoEntry.metadata = null
                    } else {
                        videoEntry.metadata = cursor.getString(_cursorIndexOfMetadata)
                    }

                    result.add(videoEntry)
                }
                result
            }
            else -> {
                // Uses the same name lookup as kind 5, with id and kindId added. This branch takes
                // every kind not matched above, including negative values.
                val mPrimKeyId: Int = getColumnIndexOrThrow(cursor, "id")
                val mKindTypeId: Int = getColumnIndexOrThrow(cursor, "kindId")
                val mVideoId: Int = getColumnIndexOrThrow(cursor, "videoId")
                val mTitle: Int = getColumnIndexOrThrow(cursor, "title")
                val mChannelName: Int = getColumnIndexOrThrow(cursor, "channel")
                val mChannelId: Int = getColumnIndexOrThrow(cursor, "channelId")
                val mPublishedAt: Int = getColumnIndexOrThrow(cursor, "date")
                val mDateMillis: Int = getColumnIndexOrThrow(cursor, "dateMillis")
                val mIsPremiere: Int = getColumnIndexOrThrow(cursor, "isLive")
                val mDuration: Int = getColumnIndexOrThrow(cursor, "duration")
                val mViewCount: Int = getColumnIndexOrThrow(cursor, "views")
                val mThumbnailUrl: Int = getColumnIndexOrThrow(cursor, "thumbUrl")
                val mMetadata: Int = getColumnIndexOrThrow(cursor, "metadata")
                val result = ArrayList<Any>(cursor.count)
                while (cursor.moveToNext()) {
                    val item = YoutubeVideo()
                    item.id = cursor.getInt(mPrimKeyId)
                    item.kindId = cursor.getInt(mKindTypeId)

                    if (cursor.isNull(mVideoId)) {
                        item.videoId = null
                    } else {
                        item.videoId = cursor.getString(mVideoId)
                    }

                    if (cursor.isNull(mTitle)) {
                        item.title = null
                    } else {
                        item.title = cursor.getString(mTitle)
                    }

                    if (cursor.isNull(mChannelName)) {
                        item.channel = null
                    } else {
                        item.channel = cursor.getString(mChannelName)
                    }

                    if (cursor.isNull(mChannelId)) {
                        item.channelId = null
                    } else {
                        item.channelId = cursor.getString(mChannelId)
                    }

                    if (cursor.isNull(mPublishedAt)) {
                        item.date = null
                    } else {
                        item.date = cursor.getString(mPublishedAt)
                    }

                    item.dateMillis = cursor.getLong(mDateMillis)
                    item.isLive = cursor.getInt(mIsPremiere)

                    if (cursor.isNull(mDuration)) {
                        item.duration = null
                    } else {
                        item.duration = cursor.getString(mDuration)
                    }

                    if (cursor.isNull(mViewCount)) {
                        item.views = null
                    } else {
                        item.views = cursor.getString(mViewCount)
                    }

                    if (cursor.isNull(mThumbnailUrl)) {
                        item.thumbUrl = null
                    } else {
                        item.thumbUrl = cursor.getString(mThumbnailUrl)
                    }

                    if (cursor.isNull(mMetadata)) {
                        item.metadata = null
                    } else {
                        item.metadata = cursor.getString(mMetadata)
                    }

                    result.add(item)
                }
                result
            }
        }
    }

    /**
     * Count number of rows in query. Result used for tiling decisions.
     */
    fun countRows(): Int {
        // Registering first means a change made after this count is seen by the later invalidation
        // check.
        registerObserver()
        // The count query adds no placeholders, so it takes the source's argument count, and
        // copyArgumentsFrom reuses the source's bindings.
        val stmt = RoomSQLiteQuery.acquire(mCountQuery, sourceQuery.argCount)
        stmt.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(stmt, null)
        try {
            // An empty cursor yields 0; otherwise the single COUNT(*) value is returned.
            return if (!cursor.moveToFirst()) {
                0
            } else cursor.getInt(0)
        } finally {
            // Runs even when the query throws. release hands the acquired statement back to Room's
            // pool, so the statement must not be used afterwards.
            cursor.close()
            stmt.release()
        }

    }

    /**
     * Returns an acquired statement that the caller must release after querying. Example:
     * startPosition 40 and loadCount 20 read rows 40 to 59 of the source query.
     */
    fun buildQuery(startPosition: Int, loadCount: Int): RoomSQLiteQuery {
        // The source's placeholders come first and two more are appended for LIMIT and OFFSET. If
        // the source has 3 arguments, argCount is 5, so LIMIT binds at 4 and OFFSET at 5.
        val roomSQLiteQuery = RoomSQLiteQuery.acquire(mLimitOffsetQuery, sourceQuery.argCount + 2)
        roomSQLiteQuery.copyArgumentsFrom(sourceQuery)
        // the two trailing arguments are LIMIT and OFFSET
        roomSQLiteQuery.bindLong(roomSQLiteQuery.argCount - 1, loadCount.toLong())
        roomSQLiteQuery.bindLong(roomSQLiteQuery.argCount, startPosition.toLong())
        return roomSQLiteQuery
    }

    /**
     * compareAndSet lets only the first caller add the observer, even when several threads call
     * this at once.
     */
    fun registerObserver() {
        if (mObserverRegistered.compareAndSet(false, true)) {
            val tracker = db.invalidationTracker
            tracker.addWeakObserver(mObserver)
        }
    }

    /**
     * Positional sources are addressed by index, not by item, so this only throws.
     */
    fun keyOf(item: Any): Int? {
        throw IllegalStateException("Cannot get key by item in positionalDataSource")
    }

    /**
     * The observer is registered before the check, so a change is not missed. The tracker's
     * refreshVersionsSync runs inline on this thread before the flag is read.
     */
    fun refreshAndCheckInvalid(): Boolean {
        registerObserver()
        val tracker = db.invalidationTracker
        tracker.refreshVersionsSync()
        // super.isInvalid reads the base class's flag directly, which keeps this from recursing
        // into the override below.
        return super.isInvalid
    }

    /**
     * Each read of isInvalid refreshes the tracker first, so a pending table change can invalidate
     * the source before the flag is returned.
     */
    override val isInvalid: Boolean
        get() = refreshAndCheckInvalid()

    /**
     * PositionalDataSource.load has already centred the first window on the key. Handing loadPage the
     * middle of that window as its key gives back the same start, so loadPage reads exactly that window.
     */
    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Any>) {
        // runBlocking makes the suspend loadPage synchronous, as this callback API expects, and
        // blocks the calling thread until the page is read. Example: requestedStartPosition 40 and
        // requestedLoadSize 40 give key 60.
        val page = runBlocking {
            loadPage(PageParams(LoadType.REFRESH, params.requestedStartPosition + params.requestedLoadSize / 2,
                    params.requestedLoadSize, params.placeholdersEnabled, params.pageSize))
        }
        // The total passed to onResult is itemsBefore plus rows plus itemsAfter, which equals the
        // counted total. An invalidated load gives an empty list with total 0.
        callback.onResult(page.data, page.itemsBefore, page.itemsBefore + page.data.size + page.itemsAfter)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Any>) {
        // Appends from the requested position with placeholders off and the load size as page
        // size, so loadPage reads at most loadSize rows starting at startPosition.
        val page = runBlocking {
            loadPage(PageParams(LoadType.APPEND, params.startPosition, params.loadSize, false, params.loadSize))
        }
        // Only the rows are passed on; the page's keys and counts are not used here.
        callback.onResult(page.data)
    }

    /**
     * Reads one page for paging's three load types. REFRESH derives a start from the key, then
     * counts rows and reads a window in one transaction. APPEND reads pageSize rows from the key,
     * and PREPEND reads up to pageSize rows before it. Both paths check invalidation after reading
     * and return an empty page with null keys and zero counts if the source has been invalidated.
     */
    private suspend fun loadPage(params: PageParams<Int>): PageResult<Int, Any> {
        val pageSize = params.pageSize
        if (params.type === LoadType.REFRESH) {
            val initKey = params.key
            val placeholdersEnabled = params.placeholdersEnabled
            var initLoadSize = params.loadSize
            val requestedStartPosition: Int
            if (initKey != null) {
                // Example with pageSize 20, loadSize 50 and key 70. initLoadSize becomes max(2, 2)
                // * 20 = 40, and the start becomes (70 - 20) / 20 * 20 = 40, so the window is
                // centred on the key and page aligned. A load size below two pages is raised to
                // two pages.
                if (placeholdersEnabled) {
                    //Initial load size multiple of pageSize.
                    initLoadSize = Math.max(initLoadSize / pageSize, 2) * pageSize
                    requestedStartPosition =
                            Math.max(
                                    0,
                                    (initKey - initLoadSize / 2) / pageSize * pageSize)
                } else {
                    // Without placeholders the window is only centred, not aligned: key 70 with
                    // load size 50 starts at 45. max(0, …) keeps a key near the start from going
                    // negative.
                    requestedStartPosition =
                            Math.max(
                                    0,
                                    initKey - initLoadSize / 2)
                }
            } else {
                // With no key, the refresh starts at the first row.
                requestedStartPosition = 0
            }

            if (requestedStartPosition < 0) {
                throw IllegalStateException("invalid start position: $requestedStartPosition")
            }
            // These checks reject negative sizes before any query is run.
            if (initLoadSize < 0) {
                throw IllegalStateException("invalid load size: $initLoadSize")
            }
            if (pageSize < 0) {
                throw IllegalStateException("invalid page size: $pageSize")
            }
            // The block runs straight through on the calling thread and resumes cont once on each
            // path that does not throw.
            return suspendCancellableCoroutine<PageResult<Int, Any>> { cont ->
                registerObserver()
                // These defaults are what the page reports when the count is 0: no rows, position
                // 0 and itemsAfter 0.
                var totalCount = 0
                var position = 0
                var result: List<Any> = Collections.emptyList()
                db.beginTransaction()
                var inputQuery: RoomSQLiteQuery? = null
                var cursor: Cursor? = null
                try {
                    // The count and the page read both run between beginTransaction and endTransaction. setTransactionSuccessful is
                    // reached only if both finish without throwing. If the count is 0, no page
                    // query is built and the empty list is returned.
                    totalCount = countRows()
                    if (totalCount != 0) {
                        //calculate initial load position that is page aligned and adjacent to last 'page'
                        val firstLoadPosition = requestedStartPosition / pageSize * pageSize
                        // Clamps the start so the window does not run past the end yet stays page
                        // aligned. Example with pageSize 20 and a load of 40: a total of 100 and a
                        // requested start of 40 give min(79 / 20 * 20 = 60, 40) = 40. A total of
                        // 50 gives min(20, 40) = 20, and min(50 - 20, 40) = 30 rows are read, the
                        // last 30.
                        position =
                                Math.max(
                                        0, Math.min((totalCount - initLoadSize + pageSize - 1) / pageSize * pageSize, firstLoadPosition))

                        // The count is capped at the rows left after position, so the window never
                        // asks past the counted total.
                        inputQuery = buildQuery(position, Math.min(totalCount - position, initLoadSize))

                        cursor = db.query(inputQuery, null)
                        result = convertRows(cursor)

                        db.setTransactionSuccessful()
                    }
                } finally {
                    // This cleanup runs on failure too. The cursor is closed before endTransaction, and
                    // the query is released last. Each step is skipped when it was never created.
                    cursor?.close()
                    db.endTransaction()
                    inputQuery?.release()
                }

                // Checked after the transaction ends. If the tracker has marked the source
                // invalid, the rows just read are dropped in favour of an empty page.
                if (refreshAndCheckInvalid()) {
                    cont.resume(PageResult<Int, Any>(emptyList(), null, null, 0, 0))
                } else {
                    // Example: position 40, 40 rows and a total of 100 give nextKey 80, itemsAfter
                    // 20 and prevKey 40. At position 0 prevKey is null, and when the window
                    // reaches the total nextKey is null.
                    val nextPosition = result.size + position
                    val itemsAfter = totalCount - result.size - position
                    val page = PageResult<Int, Any>(
                            result,
                            if (position == 0) null else position,
                            if (nextPosition != totalCount) nextPosition else null,
                            position,
                            itemsAfter,
                    )
                    // With placeholders, the result must meet the tiling rules: counts present, a
                    // whole multiple of pageSize unless it ends at the last row, and a start
                    // aligned to pageSize. In the 50-row example, the 30 rows pass because
                    // itemsAfter is 0.
                    if (placeholdersEnabled) {
                        if (position == Int.MIN_VALUE || itemsAfter == Int.MIN_VALUE) {
                            throw IllegalStateException("Placeholders requested, but totalCount not provided. Please call the three-parameter onResult method, or disable placeholders in the PagedList.Config")
                        }
                        if (itemsAfter > 0 && result.size % pageSize != 0) {
                            val fullCount = result.size + position + itemsAfter
                            throw IllegalArgumentException("PositionalDataSource requires initial load size to be a multiple of page size to support internal tiling. loadSize "
                                    + result.size + ", position " + position + ", totalCount " + fullCount + ", pageSize " + pageSize)
                        }
                        if (position % pageSize != 0) {
                            throw IllegalArgumentException("Initial load must be pageSize aligned.Position = $position, pageSize = $pageSize")
                        }
                    }
                    cont.resume(page)
                }
            }
        } else {
            // Non-refresh loads need a key, and the !! throws if it is null.
            var startPosition: Int = params.key!!
            var loadSize = pageSize
            // Prepend reads the page ending just before the key and never goes before row 0.
            // Example with pageSize 20: key 30 reads rows 10 to 29, and key 10 reads only rows 0
            // to 9.
            if (params.type === LoadType.PREPEND) {
                loadSize = Math.min(loadSize, startPosition)
                startPosition -= loadSize
            }
            return suspendCancellableCoroutine<PageResult<Int, Any>> { cont ->
                val statement: RoomSQLiteQuery = buildQuery(startPosition, loadSize)

                // When inTransaction is set, the read runs in its own transaction; otherwise it is
                // a single query.
                val result: List<Any> = if (inTransaction) {
                    db.beginTransaction()
                    var cursor: Cursor? = null
                    try {
                        cursor = db.query(statement, null)
                        val rows = convertRows(cursor)
                        db.setTransactionSuccessful()
                        rows
                    } finally {
                        cursor?.close()
                        db.endTransaction()
                        statement.release()
                    }
                } else {
                    val cursor = db.query(statement, null)
                    try {
                        convertRows(cursor)
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                }

                // This is the same invalidation check as the refresh path, made after the
                // statement has been released.
                if (refreshAndCheckInvalid()) {
                    cont.resume(PageResult<Int, Any>(emptyList(), null, null, 0, 0))
                } else {
                    // Append and prepend pages carry Int.MIN_VALUE in both count fields, the
                    // marker the refresh path treats as counts not provided. The next key is
                    // null once a page comes back empty past the last row. The previous key is
                    // null only at position 0.
                    cont.resume(PageResult<Int, Any>(
                            result,
                            startPosition.takeIf { it != 0 },
                            if (result.isEmpty()) null else startPosition + result.size,
                            Int.MIN_VALUE,
                            Int.MIN_VALUE
                    ))
                }
            }
        }
    }
}

/**
 * paging's DataSource.Params (internal to paging-common), as loadPage reads it.
 */
private class PageParams<K : Any>(val type: LoadType, val key: K?, val loadSize: Int, val placeholdersEnabled: Boolean, val pageSize: Int)

/** paging's DataSource.BaseResult (internal to paging-common): a page of rows, its keys and counts. */
private class PageResult<K : Any, V : Any>(val data: List<V>, val prevKey: K?, val nextKey: K?, val itemsBefore: Int, val itemsAfter: Int)
