// Glide's asset, resource and URI model loaders, built as the ModelLoader<Any, Any> that the loader
// factories (FragmentRef, ResourceFactory, ThreadPoolHolder) return. AssetLoader builds an
// AssetUriLoader (asset manager, kind, fetcher factory) or a ResourceLoader (resources, uri loader);
// UriModelLoader builds a UriLoader.
package app.loader

import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader

/**
 * The casts are unchecked: types are only checked where Glide later uses the loaded data.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun AssetLoader(assetManager: AssetManager, kind: Int, factory: AssetUriLoader.AssetFetcherFactory<Any>): ModelLoader<Any, Any> =
    AssetUriLoader(assetManager, factory) as ModelLoader<Any, Any>

/**
 * Both AssetLoader forms return the same ModelLoader<Any, Any> that the loader factories hand out.
 */
@Suppress("UNCHECKED_CAST")
fun AssetLoader(resources: Resources, loader: ModelLoader<Uri, *>): ModelLoader<Any, Any> =
    ResourceLoader(resources, loader as ModelLoader<Uri, Any>) as ModelLoader<Any, Any>

@Suppress("UNCHECKED_CAST")
fun UriModelLoader(factory: UriLoader.LocalUriFetcherFactory<Any>): ModelLoader<Any, Any> = UriLoader(factory) as ModelLoader<Any, Any>
