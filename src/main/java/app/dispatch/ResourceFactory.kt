/*
 * One class fills several roles, chosen by kind, and casts its single target to whatever each role
 * needs. The roles are a package-name provider over another ContextProvider, Glide asset and URI
 * fetcher factories, a factory for a cached model loader, a loader of other feed entries for an
 * entry detail screen, and a banner listener that shows a layout once an ad loads. The companion's
 * dispatch fans its arguments out to every factory held in FactoryRegistry.
 */
package app.dispatch

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import app.cache.CachedModelLoader
import app.search.EntryDetailFragment
import app.inject.ContextProvider
import app.loader.AssetLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import app.loader.UriModelLoader
import app.registry.FactoryRegistry
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import feed.reader.app.MyApplication
import java.lang.ref.WeakReference

/**
 * kind picks the role and target is the one object that role uses; a mismatched pair fails at the
 * first cast.
 */
class ResourceFactory(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : DataLoaderFactory,
    ContextProvider,
    ModelLoaderFactory<Any, Any>,
    AssetUriLoader.AssetFetcherFactory<Any>,
    UriLoader.LocalUriFetcherFactory<Any>,
    LevelPlayBannerListener {
    /**
     * Kind 3 holds the fragment weakly; loadPages reads it back and returns null once it has been
     * collected.
     */
    constructor(target: EntryDetailFragment) : this(3, WeakReference<EntryDetailFragment>(target))

    /**
     * Kind 8 gets a fresh ThreadLocal and every other kind gets a CallbackHolder built with 7,
     * which is the holder that the else branch of build(registry) casts target to.
     */
    constructor(kind: Int) : this(kind, if (kind == 8) ThreadLocal<Any>() else CallbackHolder(7))

    override fun get(): Any {
        val value = (target as ContextProvider).get() as Context
        return value.packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun buildFetcher(
        assetManager: AssetManager,
        path: String,
    ): com.bumptech.glide.load.data.DataFetcher<Any> {
        return com.bumptech.glide.load.data.assetPathFetcher(assetManager, path, 0)
    }

    /**
     * Builds a local URI fetcher that reads through the target ContentResolver, passing the
     * constant 1.
     */
    override fun build(uri: Uri): com.bumptech.glide.load.data.DataFetcher<Any> {
        return com.bumptech.glide.load.data.localUriFetcher(target as ContentResolver, uri, 1)
    }

    /**
     * Kind 5 hands this object to UriModelLoader, kind 4 builds an asset loader over the target
     * AssetManager with this object as its fetcher factory, and every other kind wraps the target
     * CallbackHolder in a CachedModelLoader.
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (kind) {
            5 -> {
                UriModelLoader(this)
            }
            4 -> {
                AssetLoader(target as AssetManager, 0, this)
            }
            else -> {
                CachedModelLoader(target as CallbackHolder)
            }
        }
    }

    // Falls back to the second query when the first one yields fewer than two pages.
    fun loadPages(): ArrayList<*>? {
        // Returns null, not an empty list, when the fragment has been collected, is not added or
        // is being removed, and also when any step throws, because all exceptions are swallowed.
        try {
            val ref = target as WeakReference<*>
            val entryDetailFragment = ref.get() as EntryDetailFragment?
            if (entryDetailFragment != null) {
                if (entryDetailFragment.isAdded) {
                    if (!entryDetailFragment.isRemoving) {
                        val applicationContext = entryDetailFragment.requireContext().applicationContext
                        val factory = (applicationContext as MyApplication).getFeedQueries()
                        val listUrlPage = factory.database.entryDao().findUnreadHomeEntriesExcludingUrl(entryDetailFragment.entryUrl)
                        // Example: if one unread entry remains apart from the current URL, the
                        // size is 1, so every home entry except the current URL is returned
                        // instead; two or more unread entries are returned as they are, and the
                        // fallback list is not checked for size.
                        return if (listUrlPage.size < 2) factory.database.entryDao().findHomeEntriesExcludingUrl(entryDetailFragment.entryUrl) else listUrlPage
                    }
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    override fun onAdLoadFailed(ironSourceError: IronSourceError) {
    }

    /**
     * Only a loaded ad makes the banner container visible; the other banner events do nothing.
     */
    override fun onAdLoaded(adInfo: AdInfo) {
        (target as RelativeLayout).visibility = View.VISIBLE
    }

    override fun onAdScreenPresented(adInfo: AdInfo) {
    }

    override fun onAdScreenDismissed(adInfo: AdInfo) {
    }

    override fun onAdClicked(adInfo: AdInfo) {
    }

    override fun onAdLeftApplication(adInfo: AdInfo) {
    }

    override fun teardown() {
    }

    companion object {
        /**
         * Each factory gets its own copy of the argument array, so a factory that replaces an
         * element does not change what the next factory receives; the elements themselves are
         * shared.
         */
        @JvmStatic
        fun dispatch(vararg args: Any?) {
            FactoryRegistry.factories.forEach { factory ->
                factory.dispatch(*args.copyOf())
            }
        }
    }
}
