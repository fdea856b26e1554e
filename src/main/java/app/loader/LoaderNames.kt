// The shrunk names of Glide's model-loader types in R8-merged Glide factories (FragmentRef,
// ResourceFactory, ThreadPoolHolder). AssetLoader stood for two loaders: AssetUriLoader (asset
// manager, kind, fetcher factory) and ResourceLoader (resources, uri loader); UriModelLoader for
// UriLoader.
package app.loader

import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader

typealias ModelLoader = com.bumptech.glide.load.model.ModelLoader<Any, Any>
typealias ModelLoaderFactory = com.bumptech.glide.load.model.ModelLoaderFactory<Any, Any>
typealias ModelLoaderFactoryAdapter = AssetUriLoader.AssetFetcherFactory<Any>
typealias ModelLoaderFactoryWrapper = UriLoader.LocalUriFetcherFactory<Any>
typealias ModelLoaderRegistry = com.bumptech.glide.load.model.MultiModelLoaderFactory

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun AssetLoader(assetManager: AssetManager, kind: Int, factory: ModelLoaderFactoryAdapter): ModelLoader =
    AssetUriLoader(assetManager, factory) as ModelLoader

@Suppress("UNCHECKED_CAST")
fun AssetLoader(resources: Resources, loader: com.bumptech.glide.load.model.ModelLoader<Uri, *>): ModelLoader =
    ResourceLoader(resources, loader as com.bumptech.glide.load.model.ModelLoader<Uri, Any>) as ModelLoader

@Suppress("UNCHECKED_CAST")
fun UriModelLoader(factory: ModelLoaderFactoryWrapper): ModelLoader = UriLoader(factory) as ModelLoader
