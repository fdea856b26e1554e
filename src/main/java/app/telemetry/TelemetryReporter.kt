/*
 * Holds nine untyped slots, and each method casts them to its own types. The same instance can
 * therefore act as an app, process or device record builder, a cached-settings loader, a paging
 * dispatcher, an uploader provider, an ad-request scheduler or a report URL writer, depending on
 * how it was constructed. For paging, dispatchPageResult updates storage and placeholder counts,
 * notifies the list, and then either calls before()/after() again or records an idle state.
 * before()/after() either dispatch an empty page at once or launch a LoadTask. Only the methods
 * whose casts match the values placed in the slots can run without a ClassCastException.
 */
package app.telemetry

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.auth.SignInConfig
import app.backend.BackendRegistry
import app.callbacks.CallbackTask
import app.checks.TypeChecks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import app.coroutines.Tasks
import app.csi.CsiExtras
import app.paging.AppendParams
import app.paging.IdleState
import app.paging.LoadStateTracker
import app.paging.LoadTask
import androidx.paging.LoadType
import app.paging.LoadingState
import app.paging.Page
import app.paging.PageConfig
import app.paging.PageList
import app.paging.PageStorage
import app.paging.PrependParams
import app.settings.SettingsData
import app.settings.cache.CachedSettingsFile
import app.settings.parser.SettingsParser
import app.store.EventStore
import app.store.MetricsStore
import app.sync.SyncGuard
import app.clock.Clock
import app.upload.Uploader
import app.upload.WorkScheduler
import app.util.RuntimeUtils
import app.inject.ContextProvider
import com.google.common.util.concurrent.ListenableFuture
import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.ads.internal.util.zzt
import com.google.android.gms.ads.internal.zzu
import com.google.android.gms.internal.ads.Cq
import com.google.android.gms.internal.ads.FA
import com.google.android.gms.internal.ads.Yo
import com.google.android.gms.internal.ads.Zu
import com.google.android.gms.internal.ads.e8
import com.google.android.gms.internal.ads.ej
import com.google.android.gms.internal.ads.fv
import com.google.android.gms.internal.ads.ow
import com.google.android.gms.internal.ads.wr
import com.google.android.gms.internal.ads.zy
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements ContextProvider so that get() can hand out a newly built Uploader each time it is
 * called.
 */
class TelemetryReporter : ContextProvider {
    // Shared slots; each builder and task below reads them with its own meaning.
    @JvmField
    var contextProvider: Any? = null

    @JvmField
    var sourceProvider: Any? = null

    @JvmField
    var settingsCache: Any? = null

    @JvmField
    var clock: Any? = null

    @JvmField
    var executor: Any? = null

    @JvmField
    var pageLoader: Any? = null

    @JvmField
    var pageConfig: Any? = null

    /**
     * Read as an AtomicBoolean by dispatchPageResult and writeReport, and as an AtomicReference by
     * getSettings.
     */
    @JvmField
    var disabled: Any? = null

    @JvmField
    var writer: Any? = null

    /**
     * Stores all nine values exactly as given, with no null or type checks; the casts happen later
     * in the methods.
     */
    constructor(contextProvider: Any?, sourceProvider: Any?,
            settingsCache: Any?, clock: Any?, executor: Any?,
            pageLoader: Any?, pageConfig: Any?,
            disabled: Any?, writer: Any?
    ) {
        this.contextProvider = contextProvider
        this.sourceProvider = sourceProvider
        this.settingsCache = settingsCache
        this.clock = clock
        this.executor = executor
        this.pageLoader = pageLoader
        this.pageConfig = pageConfig
        this.disabled = disabled
        this.writer = writer
    }

    /**
     * Fills only four slots: a queue with capacity 100, an insertion-ordered map, the per-name
     * rule map that mergeParams reads, and a set of four event names; every other slot stays null.
     */
    constructor() {
        settingsCache = ArrayBlockingQueue<Any>(100)
        clock = LinkedHashMap<Any, Any>()
        executor = HashMap<String, e8>()
        pageConfig = HashSet(Arrays.asList(
                "noop",
                "activeViewPingSent",
                "viewabilityChanged",
                "visibilityChanged"
        ))
    }

    /**
     * Reuses the slots for sign-in data: the account goes to settingsCache, the scopes to clock,
     * the options to pageConfig, the names to contextProvider and sourceProvider, and the config
     * to writer.
     */
    constructor(account: Account?, scopes: Set<Any?>?, options: Map<Any?, Any?>?, clientName: String?,
                viewName: String?, signInConfig: SignInConfig?) {
        this.settingsCache = account
        // A null scopes argument becomes an empty set; a non-null one is wrapped in a read-only
        // view rather than copied.
        val scopeSet: Set<Any?> = if (scopes == null) {
            Collections.emptySet()
        } else {
            Collections.unmodifiableSet(scopes)
        }
        clock = scopeSet
        val optionMap: Map<Any?, Any?> = options ?: Collections.emptyMap()
        pageConfig = optionMap
        disabled = null
        contextProvider = clientName
        sourceProvider = viewName
        // A null signInConfig is replaced by SignInConfig.DEFAULT, so writer is non-null after
        // this constructor.
        writer = signInConfig ?: SignInConfig.DEFAULT
        // The copy is taken before the options are inspected, so executor ends up holding exactly
        // the scopes.
        val allScopes = HashSet<Any?>(scopeSet)
        val iterator = optionMap.values.iterator()
        // Any option value ends in a failure here.
        if (iterator.hasNext()) {
            TypeChecks.checkValue(iterator.next())
            throw NullPointerException()
        }
        // Reached only when optionMap has no values, so only a null or empty options argument
        // produces an instance.
        executor = Collections.unmodifiableSet(allScopes)
    }

    /**
     * Leaves every slot null; the mode argument is not stored.
     */
    constructor(mode: Int)

    /**
     * Walks the adapter names in adConfig.a in order and takes the first Cq that is non-null and
     * whose b check passes. That Cq's future is passed to zy.R with adConfig.R as milliseconds and
     * the scheduler from sourceProvider. If no adapter qualifies, zy.K(Yo(3)) becomes the future.
     */
    fun scheduleAdRequest(adConfig: Zu) {
        lateinit var future: ListenableFuture<*>
        // The lock covers only adapter selection; the recording and listener registration below
        // run outside it.
        synchronized(this) {
            val iterator: Iterator<*> = adConfig.a.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    future = zy.K(Yo(3))
                    break
                }
                val adapterName = iterator.next() as String
                // The lookup is keyed by both adConfig.b and the adapter name, and the cast slot
                // must be non-null.
                val cq: Cq? = (settingsCache as ej?)!!.a(adConfig.b, adapterName)
                if (cq != null && cq.b(writer as fv?, adConfig)) {
                    val adapterFuture: ListenableFuture<*> = cq.a(writer as fv?, adConfig)
                    val timeoutMillis = adConfig.R
                    val scheduler = sourceProvider as ScheduledExecutorService?
                    future = zy.R(adapterFuture, timeoutMillis.toLong(), TimeUnit.MILLISECONDS, scheduler)
                    break
                }
            }
        }
        val monitor = executor as ow?
        (clock as wr?)!!.a(writer as fv?, adConfig, future, monitor)
        val callback = CallbackTask(this, 12, adConfig)
        val listenerExecutor: Executor? = contextProvider as Executor?
        future.addListener(FA(future, 0, callback), listenerExecutor)
    }

    /**
     * Names every missing required slot in one message instead of failing on the first. For
     * example, with contextProvider and clock null it throws "Missing required properties:
     * sdkVersion buildVersion". The last three slots may stay null.
     */
    fun build(): AppData {
        var s = ""
        if (contextProvider == null) {
            s += " sdkVersion"
        }
        if (sourceProvider == null) {
            s += " gmpAppId"
        }
        if (pageLoader == null) {
            s += " platform"
        }
        if (settingsCache == null) {
            s += " installationUuid"
        }
        if (clock == null) {
            s += " buildVersion"
        }
        if (executor == null) {
            s += " displayVersion"
        }
        // check throws IllegalStateException when any name was collected.
        check(s.isEmpty()) { "Missing required properties:$s" }
        return AppData(
                contextProvider as String,
                sourceProvider as String,
                pageLoader as Int,
                settingsCache as String,
                clock as String,
                executor as String,
                pageConfig as NotificationAction?,
                disabled as ThemeColors?,
                writer as ApiResponse?
        )
    }

    /**
     * Seven slots are required; sourceProvider and writer are optional. The Int and Long casts
     * fail with ClassCastException if a slot holds a boxed value of another type.
     */
    fun buildProcessInfo(): ProcessData {
        var s = ""
        if (pageLoader == null) {
            s += " pid"
        }
        if (contextProvider == null) {
            s += " processName"
        }
        if (settingsCache == null) {
            s += " reasonCode"
        }
        if (clock == null) {
            s += " importance"
        }
        if (executor == null) {
            s += " pss"
        }
        if (pageConfig == null) {
            s += " rss"
        }
        if (disabled == null) {
            s += " timestamp"
        }
        check(s.isEmpty()) { "Missing required properties:$s" }
        return ProcessData(
                pageLoader as Int,
                contextProvider as String,
                settingsCache as Int,
                clock as Int, executor as Long,
                pageConfig as Long,
                disabled as Long, sourceProvider as String?,
                writer as ProcessDetails?,
        )
    }

    /**
     * All nine slots are required here, so no DeviceData field is optional.
     */
    fun buildDeviceInfo(): DeviceData {
        var s = ""
        if (pageLoader == null) {
            s += " arch"
        }
        if (contextProvider == null) {
            s += " model"
        }
        if (clock == null) {
            s += " cores"
        }
        if (executor == null) {
            s += " ram"
        }
        if (pageConfig == null) {
            s += " diskSpace"
        }
        if (disabled == null) {
            s += " simulator"
        }
        if (writer == null) {
            s += " state"
        }
        if (sourceProvider == null) {
            s += " manufacturer"
        }
        if (settingsCache == null) {
            s += " modelClass"
        }
        check(s.isEmpty()) { "Missing required properties:$s" }
        return DeviceData(
                pageLoader as Int,
                contextProvider as String,
                clock as Int,
                executor as Long,
                pageConfig as Long,
                disabled as Boolean,
                writer as Int,
                sourceProvider as String, settingsCache as String
        )
    }

    /**
     * Loads and parses cached settings data.
     */
    fun loadCachedSettings(forceAddUnit: Int): SettingsData? {
        // forceAddUnit picks the cache behavior: 2 skips the cache, 3 accepts expired data, and
        // any other value returns only unexpired data.
        try {
            if (RuntimeUtils.sameValue(2, forceAddUnit)) {
                return null
            }

            // readJson returning null means there is no cached content, which is reported at debug
            // level.
            val cachedSettings = (executor as CachedSettingsFile).readJson()
            if (cachedSettings == null) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return null
            }

            // A parse failure, or a wrong slot type, lands in the catch below and yields null
            // rather than an exception.
            val cachedSettingsData = (settingsCache as SettingsParser).parse(cachedSettings)
            logJson("Loaded cached settings: ", cachedSettings)

            // For example, with expiresAtMillis of 1000 and a current time of 1500, behavior 1
            // returns null, while behavior 3 still returns the data.
            val currentTimeMillis = System.currentTimeMillis()

            // Expired cached settings are not returned unless the cache behavior is 3.
            if (!RuntimeUtils.sameValue(3, forceAddUnit) && cachedSettingsData.expiresAtMillis < currentTimeMillis) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                }
                return null
            }

            // Cached settings were successfully restored.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }
            return cachedSettingsData
        } catch (e: Exception) {
            // Every exception is logged at error level and turned into a null result, so callers
            // cannot tell a failure apart from a missing cache.
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            return null
        }
    }

    fun getSettings(): SettingsData? {
        // Returns null until a SettingsData has been set into the reference.
        return (disabled as AtomicReference<*>).get() as SettingsData?
    }

    /**
     * Applies a loaded page to storage. Inserted items first fill placeholders, and those slots
     * are reported as changed; the rest are reported as inserted. It then decides whether to keep
     * loading in the same direction.
     */
    fun dispatchPageResult(type: LoadType, page: Page) {
        // When the flag is set, the page is dropped with no storage change, notification or state
        // update.
        if ((disabled as AtomicBoolean).get()) return
        val loader = pageLoader as PageList
        val storage = loader.storage
        var fetchMore = false
        val data = page.data
        if (type === LoadType.APPEND) {
            val insertCount = data.size
            if (insertCount != 0) {
                storage.pages.add(page)
                storage.storageCount += insertCount
                // Example: with 5 trailing placeholders and 8 new items, 5 placeholders are
                // replaced and 3 items are added. With 2 leading placeholders and a storageCount
                // of 28 after adding, start is 2 + 28 − 8 = 22, so indices 22–26 change and 3
                // items are inserted at 27.
                val replaced = Math.min(storage.trailingPlaceholders, insertCount)
                val added = insertCount - replaced
                if (replaced != 0) {
                    storage.trailingPlaceholders -= replaced
                }
                val start = storage.leadingPlaceholders + storage.storageCount - insertCount
                loader.notifyChanged(start, replaced)
                loader.notifyInserted(start + replaced, added)
            }
            // The pending count drops even for an empty page, and an empty page always stops the
            // chain.
            loader.pendingAppend -= data.size
            if (loader.pendingAppend > 0 && data.isNotEmpty()) {
                fetchMore = true
            }
        } else if (type === LoadType.PREPEND) {
            val insertCount = data.size
            if (insertCount != 0) {
                storage.pages.add(0, page)
                storage.storageCount += insertCount
                // Example: with 3 leading placeholders and 5 new items, 3 are replaced and 2 are
                // added. Leading drops to 0 and leadingOffset falls by 2, so the change is
                // reported at index 0 for 3 items and the insert at 0 for 2 items.
                val replaced = Math.min(storage.leadingPlaceholders, insertCount)
                val added = insertCount - replaced
                if (replaced != 0) {
                    storage.leadingPlaceholders -= replaced
                }
                storage.leadingOffset -= added
                loader.notifyChanged(storage.leadingPlaceholders, replaced)
                loader.notifyInserted(0, added)
                // Every existing item moves down by the added count, so both tracked indices shift
                // by the same amount.
                loader.lowIndex += added
                loader.highIndex += added
            }
            loader.pendingPrepend -= data.size
            if (loader.pendingPrepend > 0 && data.isNotEmpty()) {
                fetchMore = true
            }
        } else {
            // Only APPEND and PREPEND results are accepted; REFRESH is rejected here.
            throw java.lang.IllegalArgumentException("unexpected result type $type")
        }
        // onPageLoaded runs before the follow-up load or state change, so it sees the updated
        // storage.
        loader.onPageLoaded(type, data)
        // Chaining may recurse at once: when before() or after() finds no key, it dispatches
        // Page.EMPTY back into this method, which then records COMPLETE.
        if (fetchMore) {
            when (type) {
                LoadType.PREPEND -> before()
                LoadType.APPEND -> after()
                else -> throw IllegalStateException("Can only fetch more during append/prepend")
            }
        } else {
            (writer as LoadStateTracker).setState(
                    type,
                    if (data.isEmpty()) IdleState.COMPLETE else IdleState.INCOMPLETE
            )
        }
    }

    /**
     * Resolves each of the nine slots as a provider on every call, so each Uploader gets freshly
     * provided dependencies. pageConfig supplies the event clock and disabled supplies the uptime
     * clock.
     */
    override fun get(): Any {
        val context = (contextProvider as ContextProvider).get() as Context?
        val backendRegistry = (sourceProvider as ContextProvider).get() as BackendRegistry?
        val eventStore = (settingsCache as ContextProvider).get() as EventStore?
        val workScheduler = (clock as ContextProvider).get() as WorkScheduler?
        val taskExecutor = (executor as ContextProvider).get() as Executor?
        val syncGuard = (pageLoader as ContextProvider).get() as SyncGuard?
        val eventClock = (pageConfig as ContextProvider).get() as Clock?
        val uptimeClock = (disabled as ContextProvider).get() as Clock?
        val metricsStore = (writer as ContextProvider).get() as MetricsStore?
        return Uploader(
                context,
                backendRegistry,
                eventStore,
                workScheduler,
                taskExecutor,
                syncGuard,
                eventClock,
                uptimeClock,
                metricsStore
        )
    }

    /**
     * The end counts as reached only when the total count is known and no trailing placeholders
     * remain; otherwise the last page's nextKey is used, and a null nextKey also ends loading.
     */
    fun after() {
        val storage = pageConfig as PageStorage
        val endIncl: Any? = if (storage.countKnown && storage.trailingPlaceholders <= 0) {
            null
        } else {
            (storage.pages.last() as Page).nextKey
        }

        if (endIncl == null) {
            // Dispatching Page.EMPTY synchronously records APPEND as COMPLETE without launching
            // any task.
            dispatchPageResult(LoadType.APPEND, Page.EMPTY)
        } else {
            (writer as LoadStateTracker).setState(
                    LoadType.APPEND,
                    LoadingState.ACTIVE
            )
            val config = sourceProvider as PageConfig
            // The append request carries the configured load size, the key, and the placeholders
            // setting from the PageConfig in sourceProvider.
            val params = AppendParams(
                    config.loadSize,
                    endIncl,
                    config.placeholders
            )
            val task = LoadTask(
                    this,
                    params,
                    LoadType.APPEND,
                    null
            )
            // The state is set to ACTIVE before the launch, so observers see loading before any
            // result arrives.
            Tasks.launch(
                    contextProvider as CoroutineScope?,
                    executor as CoroutineDispatcher?,
                    task
            )
        }
    }

    /**
     * Mirrors after(). The start is reached when the count is known and leading placeholders plus
     * leadingOffset are at most 0; for example, 0 placeholders with an offset of 0 yields a null
     * key.
     */
    fun before() {
        val storage = pageConfig as PageStorage
        val beginInclusive: Any? = if (storage.countKnown && storage.leadingPlaceholders + storage.leadingOffset <= 0) {
            null
        } else {
            (storage.pages.first() as Page).prevKey
        }

        if (beginInclusive == null) {
            dispatchPageResult(LoadType.PREPEND, Page.EMPTY)
        } else {
            (writer as LoadStateTracker).setState(
                    LoadType.PREPEND,
                    LoadingState.ACTIVE
            )
            // Unlike the append request, this one takes only the load size and the key, with no
            // placeholders setting.
            val params = PrependParams(
                    (sourceProvider as PageConfig).loadSize,
                    beginInclusive
            )
            val task = LoadTask(
                    this,
                    params,
                    LoadType.PREPEND,
                    null
            )
            Tasks.launch(
                    contextProvider as CoroutineScope?,
                    executor as CoroutineDispatcher?,
                    task
            )
        }
    }

    /**
     * Starts from a copy of source, so the input map is not changed. For each added entry, it
     * combines the existing value and the new one through the rule registered under that name, or
     * e8.b when there is none. Names already in source keep their position; new names go at the
     * end in addLink order.
     */
    fun mergeParams(source: Map<String, String?>, addLink: LinkedHashMap<String, String?>): LinkedHashMap<String, String?> {
        val urlParams = LinkedHashMap<String, String?>(source)
        for ((paramName, value) in addLink.entries) {
            val original: String? = urlParams[paramName]
            val rule: e8? = (executor as HashMap<String, e8?>)[paramName]
            urlParams.put(paramName, (rule ?: e8.b).a(original, value))
        }
        return urlParams
    }

    fun writeReport(urlParams: LinkedHashMap<String?, String?>,
                    thirdPartyParams: CsiExtras?) {
        // The base URL string comes from contextProvider; each parameter is then added through
        // Uri.Builder, which encodes names and values.
        val builder: Uri.Builder = Uri.parse(
                contextProvider as String?
        )
                .buildUpon()
        for ((paramName, value) in urlParams.entries) {
            builder.appendQueryParameter(paramName, value)
        }

        var requestUrl = builder.build().toString()

        // The extras are appended to the finished URL as raw text, without encoding. Each is added
        // only when non-empty, and TextUtils.isEmpty treats null as empty.
        if (thirdPartyParams != null) {
            val requestUrlBuilder = StringBuilder(requestUrl)
            val clickHash = thirdPartyParams.clickHash as String?
            if (!TextUtils.isEmpty(clickHash)) {
                requestUrlBuilder.append("&it=").append(clickHash)
            }
            val trackingUrls = thirdPartyParams.trackingUrls as String?
            if (!TextUtils.isEmpty(trackingUrls)) {
                requestUrlBuilder.append("&blat=").append(trackingUrls)
            }

            requestUrl = requestUrlBuilder.toString()
        }

        // When enabled, reports are appended to a file instead of being sent.
        if ((disabled as AtomicBoolean).get()) {
            val file: File? = writer as File?

            if (file != null) {
                var fos: FileOutputStream? = null

                try {
                    // Opening in append mode keeps earlier reports, so the file gains one URL per
                    // line.
                    fos = FileOutputStream(file, true)

                    fos.write(requestUrl.toByteArray(Charset.defaultCharset()))
                    fos.write('\n'.code)
                } catch (e: IOException) {
                    zzm.zzk("CsiReporter: Cannot write to file: sdk_csi_data.txt.", e)
                } finally {
                    try {
                        // Closing happens in finally even when the write fails, and a close
                        // failure is logged separately.
                        fos?.close()
                    } catch (e: IOException) {
                        zzm.zzk("CsiReporter: Cannot close file: sdk_csi_data.txt.", e)
                    }
                }
            } else {
                zzm.zzj("CsiReporter: File doesn't exist. Cannot write CSI data to file.")
            }
            // In file mode the report is never passed on, even when the file slot is null.
            return
        }

        // Otherwise zzu.zzp() is called, and the URL goes to zzt.zzL with the Context from
        // pageLoader and the string from sourceProvider.
        zzu.zzp()

        zzt.zzL(pageLoader as Context?, sourceProvider as String?, requestUrl)
    }

    companion object {
        @JvmStatic
        fun logJson(tag: String?, json: JSONObject) {
            val content = RuntimeUtils.newBuilder(tag).append(json.toString()).toString()
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", content, null)
            }
        }
    }
}
