/*
 * One class stands in for many unrelated callbacks. Each instance picks its role from the integer
 * kind and casts the shared target to the type that role needs. Retrofit results complete a
 * CompletableFuture when kind is 8 and resume a CancellableContinuation otherwise. Glide factories
 * build asset, resource or URI loaders by kind, and separate methods pool GifHeaderParser objects,
 * read big-endian shorts from a byte array, react to IronSource interstitial events and forward
 * Toolbar menu callbacks. A method called on an instance of the wrong kind fails on its target
 * cast with ClassCastException, so callers must pair kind and method; private extensions at the
 * end adapt the Toolbar, Request, GifHeaderParser and registry members used here.
 */
package app.dispatch

import android.app.Activity
import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ToolbarMenuAccess
import kotlinx.coroutines.CancellableContinuation
import retrofit2.HttpException
import app.search.FeedTabsFragment
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import retrofit2.Invocation
import app.loader.AssetLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import app.loader.UriModelLoader
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.MenuProvider
import com.bumptech.glide.gifdecoder.GifHeaderParser
import util.CharTable
import okhttp3.Request
import com.google.android.gms.internal.measurement.d1_2
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import utils.AppUtils
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList

/**
 * kind and target are fixed at construction and exposed as plain JVM fields; target is the single
 * object every role reads, so its runtime type must match what the methods for that kind cast it
 * to.
 */
class FragmentRef(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : MenuBuilder.Callback,
    ModelLoaderFactory<Any, Any>,
    AssetUriLoader.AssetFetcherFactory<Any>,
    UriLoader.LocalUriFetcherFactory<Any>,
    Callback<Any>,
    LevelPlayInterstitialListener {
    /**
     * Kind 3 holds the fragment only through a WeakReference, so this object does not keep the
     * fragment alive.
     */
    constructor(target: FeedTabsFragment) : this(3, WeakReference<FeedTabsFragment>(target))

    /**
     * Kind 7 wraps the array as a big-endian buffer whose limit is i, so readShortAt sees only the
     * first i bytes; an i above bytes.size or below zero makes limit throw
     * IllegalArgumentException.
     */
    constructor(bytes: ByteArray, i: Int) : this(
        7,
        (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(i) as ByteBuffer,
    )

    /**
     * Kind 11 is a pool of GifHeaderParser instances that starts empty.
     */
    constructor() : this(11, ArrayDeque<GifHeaderParser>(0)) {
        // Reads the shared char table so its holder class gets initialised.
        val chars = CharTable.chars
    }

    /**
     * Builds an asset path fetcher, passing the constant 1 where ResourceFactory passes 0 for the
     * same call.
     */
    override fun buildFetcher(
        assetManager: AssetManager,
        path: String,
    ): com.bumptech.glide.load.data.DataFetcher<Any> {
        return com.bumptech.glide.load.data.assetPathFetcher(assetManager, path, 1)
    }

    /**
     * Kind 4 builds an asset loader over the target AssetManager with this object as its fetcher
     * factory, kind 5 wraps the target Resources around a registry loader, and every other kind
     * hands this object to UriModelLoader.
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (kind) {
            4 -> {
                AssetLoader(target as AssetManager, 0, this)
            }
            5 -> {
                // The Uri to AssetFileDescriptor loader is looked up at build time, so the
                // resource loader delegates to whichever loader the registry holds at that moment.
                val loader = registry.buildLoader(Uri::class.java, AssetFileDescriptor::class.java)
                AssetLoader(target as Resources, loader)
            }
            else -> {
                UriModelLoader(this)
            }
        }
    }

    /**
     * Builds an AssetFileDescriptor fetcher for the URI that reads through the target
     * ContentResolver.
     */
    override fun build(uri: Uri): com.bumptech.glide.load.data.DataFetcher<Any> {
        return com.bumptech.glide.load.data.assetFileDescriptorFetcher(1, uri, target as ContentResolver)
    }

    /**
     * Reads a big-endian short at absolute index i, or returns -1 when fewer than two bytes remain
     * from i. Example: with a limit of 10 and position 0, i of 8 gives 10 - 8 = 2 and reads bytes
     * 8 and 9, while i of 9 gives 1 and returns -1. A negative i passes the check, and getShort
     * then throws IndexOutOfBoundsException.
     */
    fun readShortAt(i: Int): Short {
        val byteBuffer: ByteBuffer = target as ByteBuffer
        return if (byteBuffer.remaining() - i >= 2) {
            byteBuffer.getShort(i)
        } else {
            -1
        }
    }

    /**
     * Runs synchronized on this instance because ArrayDeque is not thread-safe. Both setters clear
     * the parser before it is queued, so a pooled parser carries no earlier data. The deque has no
     * bound and grows with every release.
     */
    @Synchronized
    fun release(item: GifHeaderParser) {
        item.key = null
        item.value = null
        (target as ArrayDeque<GifHeaderParser>).offer(item)
    }

    /**
     * The failure, opened, ready and closed events each refresh a token in AppUtils for the target
     * Activity, while the show-succeeded, show-failed and click events do nothing.
     */
    override fun onAdLoadFailed(ironSourceError: IronSourceError) {
        AppUtils.refreshInterstitialAdFailedToken(target as Activity)
    }

    override fun onAdOpened(adInfo: AdInfo) {
        AppUtils.refreshInterstitialAdOpenedToken(target as Activity)
    }

    override fun onAdShowSucceeded(adInfo: AdInfo) {
    }

    override fun onAdShowFailed(
        ironSourceError: IronSourceError,
        adInfo: AdInfo,
    ) {
    }

    override fun onAdClicked(adInfo: AdInfo) {
    }

    override fun onAdReady(adInfo: AdInfo) {
        AppUtils.refreshInterstitialAdLoadedToken(target as Activity)
    }

    override fun onAdClosed(adInfo: AdInfo) {
        AppUtils.refreshInterstitialAdClosedToken(target as Activity)
    }

    /**
     * Forwards the selection to the Toolbar's own menu builder callback; with no callback set it
     * returns false, so the item counts as unhandled.
     */
    override fun onMenuItemSelected(
        menu: MenuBuilder,
        menuItem: MenuItem,
    ): Boolean {
        val callback = (target as Toolbar).menuBuilderCallback
        return callback != null && callback.onMenuItemSelected(menu, menuItem)
    }

    override fun onResponse(
        call: Call<Any>,
        apiResponse: Response<Any>,
    ) {
        // Kind 8 completes a CompletableFuture. Any other kind resumes a CancellableContinuation.
        when (kind) {
            8 -> {
                // isSuccessful on the raw OkHttp response means a 2xx code. On success the future
                // gets the body even when it is null, and any other code fails the future with an
                // HttpException that wraps the response.
                val successful = apiResponse.raw().isSuccessful
                val future = target as CompletableFuture<Any?>
                if (successful) {
                    future.complete(apiResponse.body())
                } else {
                    future.completeExceptionally(HttpException(apiResponse))
                }
            }
            else -> {
                // Unlike kind 8, this path treats a 2xx response with a null body as a failure
                // instead of a value.
                val successful = apiResponse.raw().isSuccessful
                val sink = target as CancellableContinuation<Any?>
                if (successful) {
                    val body = apiResponse.body()
                    if (body == null) {
                        // A successful response without a body is reported against the declaring API method.
                        val request = call.request()
                        // If the request has no Invocation tag, KotlinNullPointerException is thrown
                        // out of the callback and the sink is never resumed.
                        val invocation =
                            Invocation::class.java.cast(request.tags[Invocation::class.java])
                                ?: throw KotlinNullPointerException()
                        // Example: a method getFeed declared in app.api.FeedApi produces "Response
                        // from app.api.FeedApi.getFeed was null but response body type was
                        // declared as non-null", because the class name is fully qualified.
                        val method = invocation.method()
                        val declaringClass = method.declaringClass
                        val name = declaringClass.name
                        val name2 = method.name
                        sink.resume(
                            d1_2.e(KotlinNullPointerException("Response from $name.$name2 was null but response body type was declared as non-null")),
                        )
                    } else {
                        sink.resume(body)
                    }
                } else {
                    // An HTTP error status is delivered through the continuation, not thrown out
                    // of the callback.
                    sink.resume(d1_2.e(HttpException(apiResponse)))
                }
            }
        }
    }

    /**
     * Errors that Retrofit reports here fail the future for kind 8 and, for every other kind,
     * resume the continuation with the throwable passed through d1_2.e.
     */
    override fun onFailure(
        call: Call<Any>,
        error: Throwable,
    ) {
        when (kind) {
            8 -> {
                (target as CompletableFuture<Any?>).completeExceptionally(error)
            }
            else -> {
                (target as CancellableContinuation<Any?>).resume(d1_2.e(error))
            }
        }
    }

    /**
     * Each registered MenuProvider is told that the menu closed, but only while the overflow menu
     * is not showing. The change is then forwarded to the Toolbar's callback when one is set.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = target as Toolbar
        val presenter = toolbar.menuView.presenter
        if (presenter == null || !presenter.isOverflowMenuShowing) {
            // providers is a CopyOnWriteArrayList, so the loop walks a snapshot and does not throw
            // if a provider is added or removed during the calls.
            for (listener in toolbar.menuHost.providers) {
                listener.onMenuClosed(menu)
            }
        }
        val callback = toolbar.menuBuilderCallback
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun teardown() {
    }
}

// R8 merged Retrofit's CompletableFuture and await() callbacks, Glide loader factories, a Glide
// GifHeaderParser pool and appcompat Toolbar's menu callback into this class, and inlined some of
// their internals; these map the members it uses onto the libraries' public API.

/** Resumes with the value; a value made by d1_2.e (createFailure) resumes with that failure. */
private fun CancellableContinuation<Any?>.resume(value: Any?) {
    resumeWith(Result.success(value))
}

/**
 * Alias for MultiModelLoaderFactory.build(model, data).
 */
private fun <A : Any, B : Any> MultiModelLoaderFactory.buildLoader(model: Class<A>, data: Class<B>) = build(model, data)

/** GifHeaderParser.clear() drops both its data and its header. */
private var GifHeaderParser.key: Any?
    get() = null
    set(value) {
        // The setter ignores the assigned value and clears the whole parser; the getter always
        // yields null.
        clear()
    }

/**
 * Same as key: any assignment clears the parser.
 */
private var GifHeaderParser.value: Any?
    get() = null
    set(value) {
        clear()
    }

/**
 * Exposes only the Invocation tag of the request as a one-entry map; OkHttp's tag lookup gives
 * null when the request carries no such tag.
 */
private val Request.tags: Map<Class<*>, Any?> get() = mapOf(Invocation::class.java to tag(Invocation::class.java))

/** Toolbar's package-private mMenuBuilderCallback, mMenuView and its menu host's providers. */
private val Toolbar.menuBuilderCallback: MenuBuilder.Callback? get() = ToolbarMenuAccess.callback(this)

/**
 * Reaches the Toolbar's menu view through ToolbarMenuAccess.
 */
private val Toolbar.menuView: ActionMenuView get() = ToolbarMenuAccess.menuView(this)

/**
 * The view is returned as its own presenter.
 */
private val ActionMenuView.presenter: ActionMenuView get() = this

/**
 * The Toolbar acts as its own menu host.
 */
private val Toolbar.menuHost: Toolbar get() = this

/**
 * The providers list comes from ToolbarMenuAccess.
 */
private val Toolbar.providers: CopyOnWriteArrayList<MenuProvider> get() = ToolbarMenuAccess.menuProviders(this)
