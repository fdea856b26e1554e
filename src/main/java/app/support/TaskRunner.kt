/*
 * Runs one of several unrelated jobs, chosen by taskType, and reads the job's inputs from four
 * untyped slots (first, second, third, label) that each constructor fills. Branches 0, 1 and 3
 * hand measurement work to a service client. Branch 1 submits a new runner of type 2, which asks
 * the service to bundle an event and delivers the bytes, or null, from a finally block. The other
 * branches cover cache reads, attribution reporting, event-name prediction, WebView setup,
 * WorkManager progress writes, popup menu actions and fetching search suggestions over HTTP. Each
 * branch casts the slots back to the types its constructor stored, so a runner must be built with
 * the slot layout its type expects.
 */
package app.support

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.MenuItem

import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import call.HttpCall
import collections.EmptyMap
import androidx.room.RoomDatabase
import androidx.work.impl.utils.futures.SettableFuture
import holder.Holder
import http.HeaderList
import okhttp3.Response
import utils.AppUtils
import http.Url
import httputil.HttpUtil
import menu.MenuInfo
import androidx.appcompat.view.menu.MenuBuilder
import menu.MenuPopup
import message.MessagePayload
import model.Predictor
import popup.PopupCallback
import progress.ProgressUpdater
import androidx.work.impl.model.WorkProgressDao
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkSpec
import request.HttpRequest
import search.SuggestionListener
import services.ServiceAvailability
import suggest.EventSuggester
import suggest.SuggestionCache
import androidx.work.Data
import work.SdkCheck
import androidx.work.Logger
import org.jsoup.nodes.Element

import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.internal.ads.Cr
import com.google.android.gms.internal.ads.Dd
import com.google.android.gms.internal.ads.E6
import com.google.android.gms.internal.ads.F6
import com.google.android.gms.internal.ads.Fq
import com.google.android.gms.internal.ads.G6
import com.google.android.gms.internal.ads.H6
import com.google.android.gms.internal.ads.J6
import com.google.android.gms.internal.ads.L6
import com.google.android.gms.internal.ads.R5_2
import com.google.android.gms.internal.ads.T5_2
import com.google.android.gms.internal.ads.X7
import com.google.android.gms.internal.ads.Zu
import com.google.android.gms.internal.ads.bi
import com.google.android.gms.internal.ads.c8
import com.google.android.gms.internal.ads.fv
import com.google.android.gms.internal.ads.pv
import com.google.android.gms.internal.ads.pw
import com.google.android.gms.internal.ads.wf
import com.google.android.gms.internal.ads.KindRunnable
import com.google.android.gms.internal.measurement.K_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.onesignal.WebViewManager

import java.io.IOException
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

class TaskRunner : Runnable {
    /**
     * Selects the branch in run. Values 0 to 10 have their own branches, and any other value,
     * including the 11 set by the suggestion constructor, takes the default branch.
     */
    @JvmField
    val taskType: Int
    /**
     * first, second, third and label mean different things for each taskType. run casts them back,
     * so a mismatched layout fails with ClassCastException.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val label: Any?

    constructor(c: pv, d: Throwable, e: pw, b: String){
        // Branch 6 reads the throwable from second and passes label to the pw callback in third.
        this.taskType = 6
        this.first = c
        this.second = d
        this.third = e
        this.label = b
    }

    /**
     * The dynamite service goes into third because branch 1 reaches the service client through it;
     * the K_2 receiver goes into first.
     */
    constructor(e: AppMeasurementDynamiteService, c: K_2, d: EventData, b: String){
        this.taskType = 1
        this.first = c
        this.second = d
        this.third = e
        this.label = b
    }

    /**
     * Takes the slots in third, first, label, second order. The type 2 runner built in branch 1
     * uses this order, so the service client lands in third and the receiver in second, which is
     * what branch 2 casts.
     */
    constructor(third: Any?, first: Any?, label: Any?, second: Any?, taskType: Int){
        this.taskType = taskType
        this.third = third
        this.first = first
        this.label = label
        this.second = second
    }

    /**
     * The flag only separates this overload from the one above and is not stored; the slots are
     * taken in first, label, second, third order.
     */
    constructor(first: Any?, label: Any?, second: Any?, third: Any?, taskType: Int, flag: Boolean){
        this.taskType = taskType
        this.first = first
        this.label = label
        this.second = second
        this.third = third
    }

    /**
     * Branch 8 passes the manager, activity and label to WebViewManager.c, together with the
     * payload's extra field.
     */
    constructor(c: WebViewManager, d: Activity, b: String, e: MessagePayload){
        this.taskType = 8
        this.first = c
        this.second = d
        this.label = b
        this.third = e
    }

    /**
     * Builds its own HTTP client and a Handler on the main looper, so the default branch can post
     * suggestions back to the main thread.
     */
    constructor(e: SuggestionListener, b: String){
        this.taskType = 11
        this.third = e
        this.first = AppUtils.createHttpClient(2L, 2L)
        this.second = Handler(Looper.getMainLooper())
        this.label = b
    }

    override fun run() {
        when(this.taskType) {
            0 -> {
                // The client is flushed and made ready before the details are built; the
                // AtomicReference in first is passed on to the submitted ServiceTask.
                val s = ((third as Component).target as AnalyticsRuntime).serviceClient()
                s.flush()
                s.ensureReady()
                val details = s.buildDetails(false)
                val b = label as String
                val d = second as String
                val c = first as AtomicReference<*>
                s.submit(ServiceTask(s, c, b, d, details, 0))
            }
            1 -> {
                val s = (third as AppMeasurementDynamiteService).a.serviceClient()
                s.flush()
                s.ensureReady()
                val runtime = s.target as AnalyticsRuntime
                val utils: EventBuffer = runtime.utils
                AnalyticsRuntime.requireInitialized(utils)
                // Any nonzero status means the service is unavailable. The receiver is then still
                // answered, with an empty byte array, and no bundling task is submitted.
                val status = ServiceAvailability.instance.check((utils.target as AnalyticsRuntime).context, 12451000)
                val receiver = first as K_2
                if (status != 0){
                    val log = runtime.eventLog
                    AnalyticsRuntime.requireReady(log)
                    log.warn.log("Not bundling data. Service unavailable or out of date")
                    val utils2: MeasurementUtils = runtime.utils
                    AnalyticsRuntime.requireInitialized(utils2)
                    utils2.deliverBytes(receiver, ByteArray(0))
                }else {
                    val d = second as EventData
                    val b = label as String
                    // Bundling is not done inline: it is deferred to a type 2 runner submitted to
                    // the same client.
                    s.submit(TaskRunner(s, d, b, receiver, 2))
                }
            }
            2 -> {
                var bundle: ByteArray? = null

                val k = (second as K_2)
                val e = (third as ServiceClient)
                try {
                    val com = (e.service)
                    // With no bound service, the data is discarded, an error is logged and bundle
                    // stays null.
                    if (com != null) {
                        bundle = com.bundleEvent((first as EventData), (label as String))
                        e.afterSend()
                    } else {
                        val log = (e.target as AnalyticsRuntime).eventLog
                        AnalyticsRuntime.requireReady(log)
                        log.error.log("Discarding data. Failed to send event to service to bundle")
                    }
                } catch (_r: RemoteException) {
                    val log = (e.target as AnalyticsRuntime).eventLog
                    AnalyticsRuntime.requireReady(log)
                    log.error.logWith(_r, "Failed to send event to the service to bundle")
                } finally {
                    val utils: MeasurementUtils = (e.target as AnalyticsRuntime).utils
                    AnalyticsRuntime.requireInitialized(utils)
                    utils.deliverBytes(k, bundle)
                }
            }
            3 ->{
                val s = (third as AppMeasurementDynamiteService).a.serviceClient()
                s.flush()
                s.ensureReady()
                // Same preparation as branch 0, but the ServiceTask receives a K_2 receiver
                // instead of an AtomicReference.
                val details = s.buildDetails(false)
                val b = label as String
                val d = second as String
                val c = first as K_2
                s.submit(ServiceTask(s, b, d, details, c))
            }
            4 ->{
                try {
                    val sdkSet = com.facebook.FacebookSdk.loggingBehaviors
                    SdkCheck.ensureInitialized()
                    val h = com.facebook.FacebookSdk.applicationContext
                    // The app name comes from the SDK if it is set. Otherwise it is the
                    // non-localized label when labelRes is 0, or the label string resource; any
                    // exception leaves it empty.
                    var d: String?
                    try {
                        SdkCheck.ensureInitialized()
                        d = com.facebook.FacebookSdk.applicationName
                        if (d == null) {
                            val applicationInfo = h.applicationInfo
                            val labelRes = applicationInfo.labelRes
                            d = if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else h.getString(labelRes)
                        }
                    } catch (_e: Exception) {
                        d = ""
                    }
                    // d is non-null here, because every path above assigns a string.
                    val s = d!!.lowercase(Locale.getDefault())
                    val fs = com.google.android.gms.internal.measurement.d1_2.f(s, first as JSONObject)
                    val b = label as String
                    // The prediction input is "name | text, label", lowercased. For example, name
                    // "Shop", text "Buy" and label "Cart" give "shop | buy, cart".
                    val s1 = (s + " | " + (third as EventSuggester).text + ", " + b).lowercase(Locale.getDefault())
                    if (fs != null) {
                        val s2 = Predictor.predict("SUGGEST_EVENT", s1, fs)
                        if (s2 != null) {
                            SuggestionCache.put(second as String, s2)
                            // Every non-null prediction is cached under the key in second, but
                            // only predictions other than "other" are recorded with the suggester.
                            if (s2 != "other") {
                                EventSuggester.record(s2, label as String, fs)
                            }
                        }
                    }
                } catch (_e: Exception) {}
            }
            5 ->{
                val c = (first as pv)
                val b = (label as F6)
                val e = (third as wf)
                val service: R5_2
                val j: Boolean
                // Both failures here, and both around the read below, are handled the same way:
                // log, fail the wf callback with the exception, and pass c.d to p.k.
                try {
                    service = b.getService() as H6
                    j = b.j()
                } catch (e2: IOException) {
                    zzm.zzh("Unable to obtain a cache service instance.", e2)
                    (e).zzd(e2)
                    com.bumptech.glide.manager.p.k((c.d as com.bumptech.glide.manager.p))
                    return
                } catch (e3: RemoteException) {
                    zzm.zzh("Unable to obtain a cache service instance.", e3)
                    (e).zzd(e3)
                    com.bumptech.glide.manager.p.k((c.d as com.bumptech.glide.manager.p))
                    return
                }
                val d = (second as G6)
                try {
                    val f6: E6
                    // j only picks the code passed to p, 2 when true and 1 otherwise; the parcel
                    // is built the same way in both cases.
                    if (j) {
                        val parcel = service.k()
                        T5_2.c(parcel, d)
                        val constructor = service.p(parcel, 2)
                        f6 = T5_2.a(constructor, E6.CREATOR) as E6
                        constructor.recycle()
                    } else {
                        val parcel = service.k()
                        T5_2.c(parcel, d)
                        val constructor = service.p(parcel, 1)
                        f6 = T5_2.a(constructor, E6.CREATOR) as E6
                        constructor.recycle()
                    }
                    // When f6.g() returns false, the callback fails with a RuntimeException and no
                    // stream is opened.
                    if (!f6.g()) {
                        e.zzd(RuntimeException("No entry contents."))
                        com.bumptech.glide.manager.p.k((c.d as com.bumptech.glide.manager.p))
                        return
                    }
                    val stream = f6.c()
                    val j6 = J6(c, stream)
                    // One byte is read and then pushed back, so an empty stream surfaces at once
                    // as an IOException while the callback still receives the full stream.
                    val read = j6.read()
                    if (read == -1) {
                        throw IOException("Unable to read from cache.")
                    }
                    j6.unread(read)
                    // Each field is read while holding the f6 lock before the stream and the
                    // fields are handed to the callback as one L6.
                    val b1 = synchronized(f6) { f6.b }
                    val e4 = synchronized(f6) { f6.e }
                    val d2 = synchronized(f6) { f6.d }
                    val c1 = synchronized(f6) { f6.c }
                    e.zzc(L6(j6, b1, e4, d2, c1))
                } catch (e2: IOException) {
                    zzm.zzh("Unable to obtain a cache service instance.", e2)
                    (e).zzd(e2)
                    com.bumptech.glide.manager.p.k((c.d as com.bumptech.glide.manager.p))
                } catch (e3: RemoteException) {
                    zzm.zzh("Unable to obtain a cache service instance.", e3)
                    (e).zzd(e3)
                    com.bumptech.glide.manager.p.k((c.d as com.bumptech.glide.manager.p))
                }
            }
            6 ->{
                val w9: X7 = c8.w9
                // This config flag decides which reporter is created on c.d and which of the two
                // event names the throwable is reported under. Either way, the pw callback then
                // receives the label and null.
                val booleanValue = zzba.zzc().a(w9) as Boolean
                val c = first as pv
                val d = second as Throwable
                if (booleanValue){
                    val d2 = c.d as bi
                    d2.i = Dd.f(d2.a)
                    ((c.d as bi)).i.a("AttributionReporting.registerSourceAndPingClickUrl", d)
                }else{
                    val d2 = c.d as bi
                    d2.h = Dd.d(d2.a)
                    ((c.d as bi)).h.a("AttributionReportingSampled.registerSourceAndPingClickUrl", d)
                }
                val b = label as String
                (third as pw).a(b, null)
            }
            7 ->{
                val value = (first as Holder).value
                Cr.c(label as fv, second as Zu, third as Fq)
            }
            8 ->{
                try {
                    WebViewManager.c(first as WebViewManager, second as Activity, label as String, (third as MessagePayload).extra)
                } catch (e: Exception) {
                    // Only a failure whose message mentions a missing WebView is logged and
                    // suppressed. Any other exception, including one with no message, is rethrown.
                    if (e.message == null || !e.message!!.contains("No WebView installed")) {
                        throw e
                    }
                    com.onesignal.k1_2.b(3, "Error setting up WebView: ", e)
                }
            }
            9 ->{
                val d = second as SettableFuture<Any?>
                val c = first as UUID
                val s = c.toString()
                val logger = Logger.get()
                val tag = ProgressUpdater.TAG
                val s1 = c.toString()
                val b = label as Data
                logger.debug(tag, "Updating progress for $s1 ($b)")
                val e = third as ProgressUpdater
                val database: RoomDatabase = e.database
                val workDatabase: WorkDatabase = e.database
                // The outer transaction covers both the lookup and the insert. It is marked
                // successful only after the future is set, so any exception rolls it back and the
                // future receives that exception instead.
                database.beginTransaction()
                try {
                    val record: WorkSpec? = workDatabase.workSpecDao().getWorkSpec(s)
                    if (record == null) {
                        /**
                         * A missing WorkSpec is reported through the future rather than thrown to
                         * whoever called run, because the catch below handles it.
                         */
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is written only while the work is running.
                    if (record.state == WorkInfo.State.RUNNING) {
                        val progress = WorkProgress(s, b)
                        val dao: WorkProgressDao = workDatabase.workProgressDao()
                        val db = workDatabase as RoomDatabase
                        db.assertNotSuspendingTransaction()
                        // This begin/end pair nests inside the outer transaction, so the inserted
                        // progress is committed only if the outer transaction also succeeds.
                        db.beginTransaction()
                        try {
                            dao.insert(progress)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    } else {
                        // A WorkSpec that is not running only produces a warning; the future still
                        // completes with null.
                        Logger.get()
                            .warning(tag,
                                "Ignoring setProgressAsync(...). WorkSpec ($s) is not in a RUNNING state.")
                    }
                    d.set(null)
                    workDatabase.setTransactionSuccessful()
                } catch (e2: Throwable) {
                    Logger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", e2)
                    d.setException(e2)
                } finally {
                    workDatabase.endTransaction()
                }
            }
            10 ->{
                val c = first as MenuInfo?
                if (c != null) {
                    val e = third as PopupCallback
                    (e.popup as MenuPopup).closing = true
                    c.menu.close(false)
                    (e.popup as MenuPopup).closing = false
                }
                val b = label as MenuItem
                // The item's action runs only for enabled items that have a submenu, with 4 passed
                // as the flags.
                if (b.isEnabled && b.hasSubMenu()) {
                    (second as MenuBuilder).performItemAction(b, null, 4)
                }
            }
            else ->{
                try {
                    val list = ArrayList<String>()
                    val builder = Uri.Builder()
                    // The query text in label becomes the q parameter. Building the address with
                    // Uri.Builder encodes it.
                    builder.scheme("https").authority("suggestqueries.google.com").appendPath("complete")
                        .appendPath("search").appendQueryParameter("ds", "yt")
                        .appendQueryParameter("client", "toolbar").appendQueryParameter("q", label as String)
                    val s = builder.build().toString()
                    val map = LinkedHashMap<Class<*>, Any>()
                    val list1 = ArrayList<String>(20)
                    val url = Url.parse(s)
                    val headers = HeaderList(list1.toTypedArray())
                    val bytes = HttpUtil.EMPTY_BYTES
                    @Suppress("UNCHECKED_CAST")
                    val tags: Map<Class<*>, Any> = if (map.isEmpty()) {
                        EmptyMap.instance as Map<Class<*>, Any>
                    } else {
                        Collections.unmodifiableMap(LinkedHashMap(map))
                    }
                    val request = HttpRequest(url, "GET", headers, null, tags)
                    // The runner's client is copied with 2-second connect and read timeouts. The
                    // values from checkDuration are applied as milliseconds by the setters at the
                    // end of the file.
                    val clientBuilder = (first as OkHttpClient).newBuilder()
                    val unit = TimeUnit.SECONDS
                    clientBuilder.connectTimeout = HttpUtil.checkDuration(2L, unit)
                    clientBuilder.readTimeout = HttpUtil.checkDuration(2L, unit)
                    val client = clientBuilder.build()
                    val response: Response = HttpCall(client, request).execute()
                    // A non-success response posts nothing, so the listener is not called; any
                    // exception is dropped by the catch below.
                    if (response.isSuccessful) {
                        val text = response.body.readText()
                        // Each CompleteSuggestion under toplevel adds the data attribute of its
                        // suggestion child, in document order. For example, two entries with data
                        // "a" and "b" give [a, b].
                        val iterator = org.jsoup.parser.Parser.xmlParser().parseInput(text, "").child("toplevel")
                            .select("CompleteSuggestion").iterator()
                        while (iterator.hasNext()) {
                            list.add((iterator.next() as Element).child("suggestion").attr("data"))
                        }
                        val d = second as Handler
                        val e = third as SuggestionListener
                        // The list is posted to the main-looper Handler, so the listener receives
                        // it on the main thread rather than on this one.
                        d.post(KindRunnable(25, e, list, false))
                    }
                } catch (_e: Exception) {}
            }
        }
    }

}

// R8 merged WorkManager's progress updater, OkHttp and jsoup calls into this class and inlined some
// of their internals; these map the members it uses onto the libraries' public API.
private var OkHttpClient.Builder.connectTimeout: Int
    get() = build().connectTimeoutMillis
    set(value) {
        // The Int is taken as milliseconds; the getter builds a whole client just to read the
        // current value.
        connectTimeout(value.toLong(), TimeUnit.MILLISECONDS)
    }

/**
 * Works like connectTimeout: reading builds a client, and writing applies the Int as milliseconds.
 */
private var OkHttpClient.Builder.readTimeout: Int
    get() = build().readTimeoutMillis
    set(value) {
        readTimeout(value.toLong(), TimeUnit.MILLISECONDS)
    }

/**
 * A null body fails with NullPointerException; string() reads the entire body into memory.
 */
private fun ResponseBody?.readText(): String = this!!.string()

/**
 * Returns the first element matching tag anywhere beneath this one, not only among direct
 * children, and throws when nothing matches.
 */
private fun Element.child(tag: String): Element = selectFirst(tag)!!

