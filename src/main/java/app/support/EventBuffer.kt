/*
 * Wraps one untyped target whose real type is set by the chosen constructor: an analytics runtime,
 * a client, a bounded deque of keys, a Bundle or a file opener. Each method casts the target back
 * to the type it needs, so enqueue, flush and build work only on instances made by the matching
 * constructor. The scope accessors throw on every call.
 */
package app.support

import android.content.Context
import android.os.Bundle
import com.google.common.base.Preconditions
import common.Tracker
import com.bumptech.glide.load.model.FileLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import loader.newFileLoader
import org.json.JSONObject
import pool.PoolableKey
import util.CharTable
import java.util.ArrayDeque

abstract class EventBuffer : RuntimeScope, ModelLoaderFactory<Any, Any> {
    @JvmField
    val target: Any

    constructor(runtime: AnalyticsRuntime) {
        // A null runtime is rejected here, before it can be stored as the target that flush later
        // casts.
        Preconditions.checkNotNull(runtime)
        this.target = runtime
    }

    constructor(client: com.onesignal.m_2) {
        this.target = client
    }

    // Kind 3 holds a pool of up to 20 keys; any other kind holds a Bundle.
    constructor(kind: Int) {
        when (kind) {
            3 -> {
                val chars = CharTable.CHARS
                this.target = ArrayDeque<PoolableKey>(20)
            }
            else -> this.target = Bundle()
        }
    }

    constructor(delegate: FileLoader.FileOpener<Any>) {
        this.target = delegate
    }

    override fun getStore(): Store {
        throw NullPointerException()
    }

    override fun getTracker(): Tracker {
        throw NullPointerException()
    }

    override fun getConfig(): Worker {
        throw NullPointerException()
    }

    @Suppress("UNCHECKED_CAST")
    open fun enqueue(event: PoolableKey) {
        val buffer = this.target as ArrayDeque<PoolableKey>
        // Once 20 events are held, further events are silently dropped; older ones are never
        // evicted.
        if (buffer.size < 20) {
            buffer.offer(event)
        }
    }

    open fun flush() {
        val network = (this.target as AnalyticsRuntime).worker
        // The worker must pass the runtime's readiness check before its thread check runs; flush
        // does nothing else with it.
        AnalyticsRuntime.requireReady(network)
        network.checkThread()
    }

    override fun getSettings(): EventLog {
        throw NullPointerException()
    }

    abstract fun onPayload(
        payload: JSONObject,
        callback: com.onesignal.m1_2
    )

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        // Needs an instance built from a FileLoader.FileOpener; kind 2 is passed through unchanged.
        return newFileLoader(2, this.target as FileLoader.FileOpener<Any>)
    }
}
