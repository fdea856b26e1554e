// The shrunk names of Glide's FileLoader.Factory types in R8-merged library code
// (app.support.EventBuffer): the factory's file opener (LoaderDelegate) and the FileLoader it builds.
package loader

import com.bumptech.glide.load.model.FileLoader

typealias LoaderDelegate = FileLoader.FileOpener<Any>
typealias ModelLoader = com.bumptech.glide.load.model.ModelLoader<Any, Any>
typealias ModelLoaderFactory = com.bumptech.glide.load.model.ModelLoaderFactory<Any, Any>
typealias ModelLoaderRegistry = com.bumptech.glide.load.model.MultiModelLoaderFactory

/** The FileLoader over the opener (R8 merged FileLoader into a class of several kinds; this is kind 2). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ModelLoaderFactoryImpl(kind: Int, opener: LoaderDelegate): ModelLoader = FileLoader(opener) as ModelLoader
