/*
 * Kind and target select among many roles, and each method casts target to its own type, so
 * calling a method that does not match the kind throws ClassCastException. The roles are a byte
 * reader and skipper over an InputStream, and an encoder that copies a stream to a file through a
 * pooled 64 KiB buffer. Others are a scheduler configuration provider, task listeners that count
 * down a latch, a Retrofit call adapter with await callbacks, and Glide loader factories. The last
 * are a search query listener, a work supplier and a banner listener. The kind-only constructor
 * gets its default target from createTarget.
 */
package app.encoder

import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.clock.Clock
import app.clock.Clocks
import kotlinx.coroutines.CancellableContinuation
import app.dispatch.FragmentRef
import app.dispatch.QueryTextListener
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import app.search.SearchFragment
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import app.http.CallFuture
import retrofit2.CallAdapter
import app.inject.ContextProvider
import app.io.ByteReader
import app.io.EndOfStreamException
import app.loader.AssetLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import app.loader.SerialExecutor
import app.loader.SerialModelLoader
import app.priority.Priority
import app.scheduling.PriorityConfig
import app.scheduling.SchedulerConfig
import app.scheduling.SchedulingFlag
import app.store.WorkStore
import app.supply.ObjectSupplier
import app.work.ScheduledWork
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ThreadPoolHolder(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ContextProvider,
    ObjectSupplier,
    OnSuccessListener<Any>,
    OnFailureListener,
    OnCanceledListener,
    QueryTextListener,
    ModelLoaderFactory<Any, Any>,
    Encoder<Any>,
    ByteReader,
    CallAdapter<Any, Any>,
    Callback<Any>,
    LevelPlayBannerListener {
    /**
     * createTarget gives kinds 5, 2, 12 and 3 their own objects and every other kind the wall
     * clock.
     */
    constructor(kind: Int) : this(kind, createTarget(kind))

    /**
     * Loops until i bytes are read or the stream ends and returns the count, which falls short of
     * i at end of stream. It throws EndOfStreamException only when nothing was read and the stream
     * had ended, and an i of 0 returns 0 without reading. Example: with i = 10 and 4 bytes left it
     * returns 4, and the next call reads -1 at once and throws.
     */
    @Throws(IOException::class)
    override fun readBytes(
        bytes: ByteArray,
        i: Int,
    ): Int {
        val inputStream = target as InputStream
        var read = 0
        var totalBytesRead = 0
        while (totalBytesRead < i) {
            read = inputStream.read(bytes, totalBytesRead, i - totalBytesRead)
            if (read == -1) {
                break
            }
            totalBytesRead += read
        }
        if (totalBytesRead != 0 || read != -1) {
            return totalBytesRead
        }
        throw EndOfStreamException()
    }

    /**
     * Copies the whole stream to the file through a 64 KiB array taken from the target pool. An
     * IOException is logged at debug level and reported as false rather than thrown, and only a
     * copy that reaches -1 returns true.
     */
    override fun encode(
        data: Any,
        file: File,
        options: Options,
    ): Boolean {
        val inputStream = data as InputStream
        val byteArrayPool = target as ArrayPool
        val buffer = byteArrayPool.get(65536, ByteArray::class.java)
        var fileOutputStream: FileOutputStream? = null
        var success = false
        try {
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val read = inputStream.read(buffer)
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read)
                } else {
                    // Closing inside the try means a close that throws leaves success false, so
                    // the encode counts as failed.
                    fileOutputStream.close()
                    success = true
                    break
                }
            }
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (_: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, including failures, so later encodes
            // can reuse it.
            byteArrayPool.put(buffer)
        }
        return success
    }

    /**
     * Returns the next byte as a value from 0 to 255; end of stream throws instead of returning
     * -1.
     */
    @Throws(IOException::class)
    override fun readByte(): Short {
        val inputStream = target as InputStream
        val read = inputStream.read()
        if (read != -1) {
            return read.toShort()
        }
        throw EndOfStreamException()
    }

    @Throws(IOException::class)
    override fun readUInt16(): Int {
        // Big-endian: the first byte read is the high half. Example: the bytes 0x01 then 0x02 give
        // 0x0102 = 258.
        return (readByte().toInt() shl 8) or readByte().toInt()
    }

    /**
     * Builds a scheduler config from the target provider's clock and a PriorityConfig per
     * priority. Their first values are 30 s for DEFAULT, 1 s for HIGHEST and one day for VERY_LOW,
     * the second value is one day for each, and only VERY_LOW carries the DEVICE_IDLE flag.
     */
    override fun get(): Any {
        val clock = (target as ContextProvider).get() as Clock?
        val hashMap: MutableMap<Priority, PriorityConfig> = HashMap()
        hashMap[Priority.DEFAULT] =
            PriorityConfig(
                TimeUnit.SECONDS.toMillis(30),
                TimeUnit.DAYS.toMillis(1),
                Collections.emptySet(),
            )
        hashMap[Priority.HIGHEST] =
            PriorityConfig(
                TimeUnit.SECONDS.toMillis(1),
                TimeUnit.DAYS.toMillis(1),
                Collections.emptySet(),
            )
        hashMap[Priority.VERY_LOW] =
            PriorityConfig(
                TimeUnit.DAYS.toMillis(1),
                TimeUnit.DAYS.toMillis(1),
                Collections.unmodifiableSet(
                    HashSet(
                        listOf(
                            SchedulingFlag.DEVICE_IDLE,
                        ),
                    ),
                ),
            )
        // The clock is checked only after the map is built, and a null clock throws
        // NullPointerException naming the property.
        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Compares the three configured keys with all Priority values, so if Priority declares
        // more than these three, the call throws IllegalStateException instead of returning.
        if (hashMap.keys.size >= Priority.values().size) {
            return SchedulerConfig(clock, hashMap)
        }
        throw IllegalStateException("Not all priorities have been configured")
    }

    /**
     * A Retrofit failure resumes the awaiting continuation with the throwable passed through
     * d1_2.e.
     */
    override fun onFailure(
        call: Call<Any>,
        error: Throwable,
    ) {
        (target as CancellableContinuation<Any?>).resume(d1_2.e(error))
    }

    /**
     * Returns the future at once and enqueues the call with a kind 8 FragmentRef, which later
     * completes the future as a CompletableFuture on response or failure.
     */
    override fun adapt(call: Call<Any>): Any {
        val future = CallFuture(call)
        call.enqueue(FragmentRef(8, future))
        return future
    }

    /**
     * Failure, cancellation and success each count the latch down, so a waiter on the kind 3 latch
     * of one wakes however the task ends.
     */
    override fun onFailure(exc: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * The response type is whatever Type this instance was built with.
     */
    override fun responseType(): Type {
        return target as Type
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(obj: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 5 builds a serial loader over the target executor; every other kind wraps the target
     * Resources around the registry's Uri to InputStream loader.
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (kind) {
            5 -> {
                SerialModelLoader(1, target as SerialExecutor)
            }
            else -> {
                val loader = registry.buildLoader(Uri::class.java, InputStream::class.java)
                AssetLoader(target as Resources, loader)
            }
        }
    }

    /**
     * Skips up to count bytes and returns how many were skipped, and a negative count returns 0.
     * When skip makes no progress, one byte is read instead, so a stream whose skip returns 0
     * still advances, while a read of -1 ends the loop early. Example: count 5, skip gives 3, then
     * 0 with a successful read, then 1, so remaining goes 5, 2, 1, 0 and the result is 5.
     */
    override fun skip(count: Long): Long {
        if (count < 0) {
            return 0
        }
        var remaining: Long = count
        while (remaining > 0) {
            val asyncMethodBuilder: InputStream = target as InputStream
            val skip: Long = asyncMethodBuilder.skip(remaining)
            if (skip > 0) {
                remaining -= skip
            } else if (asyncMethodBuilder.read() == -1) {
                break
            } else {
                remaining--
            }
        }
        return count - remaining
    }

    /**
     * Trims characters up to ' ' from both ends, runs the search and ignores any exception from
     * it, then clears focus from the search view when there is one.
     */
    override fun onQuerySubmit(query: String) {
        val fragment = target as SearchFragment
        try {
            SearchFragment.runSearch(fragment, query.trim { it <= ' ' })
        } catch (_: Exception) {
        }
        val a0 = fragment.searchView
        a0?.clearFocus()
    }

    /**
     * Resumes with the whole Response whatever its status, so the caller checks success itself.
     */
    override fun onResponse(
        call: Call<Any>,
        apiResponse: Response<Any>,
    ) {
        (target as CancellableContinuation<Any?>).resume(apiResponse)
    }

    /**
     * Changes to the query text are ignored; only a submitted query runs a search.
     */
    override fun onQueryChange(str: String) {
    }

    /**
     * Builds a ScheduledWork from the target's c and d fields, cast to WorkStore and
     * FeedFetchCallback.
     */
    override fun supply(): Any {
        val holder = target as com.facebook.internal.AppCall
        return ScheduledWork(holder.c as WorkStore, holder.d as com.facebook.internal.FeedFetchCallback)
    }

    /**
     * Both a presented ad and a loaded ad make the banner container visible; the other banner
     * events do nothing.
     */
    override fun onAdScreenPresented(adInfo: AdInfo) {
        (target as RelativeLayout).visibility = View.VISIBLE
    }

    override fun onAdLoadFailed(ironSourceError: IronSourceError) {
    }

    override fun onAdScreenDismissed(adInfo: AdInfo) {
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        (target as RelativeLayout).visibility = View.VISIBLE
    }

    override fun onAdLeftApplication(adInfo: AdInfo) {
    }

    override fun onAdClicked(adInfo: AdInfo) {
    }

    override fun teardown() {
    }

    companion object {
        private fun createTarget(kind: Int): Any {
            return when (kind) {
                5 -> {
                    SerialExecutor(7)
                }
                2 -> {
                    ArrayDeque<Any>()
                }
                12 -> {
                    Executors.newSingleThreadExecutor().apply {
                        Executors.newFixedThreadPool(3)
                        Handler(Looper.getMainLooper())
                    }
                }
                // Kind 3 gets a latch of one, which the first task callback releases.
                3 -> CountDownLatch(1)
                else -> Clocks.wallClock
            }
        }
    }
}

// R8 merged Glide's StreamEncoder (with Glide's ArrayPool) and Retrofit's await()
// callback into this class; these map the members it uses onto the libraries' public API.

/** Resumes with the value; a value made by d1_2.e (createFailure) resumes with that failure. */
private fun CancellableContinuation<Any?>.resume(value: Any?) {
    resumeWith(Result.success(value))
}

/**
 * Alias for MultiModelLoaderFactory.build(model, data).
 */
private fun <A : Any, B : Any> MultiModelLoaderFactory.buildLoader(model: Class<A>, data: Class<B>) = build(model, data)
