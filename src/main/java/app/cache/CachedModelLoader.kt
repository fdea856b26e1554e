// The shrunk name of Glide's HttpGlideUrlLoader in the R8-merged HttpGlideUrlLoader.Factory
// (ResourceFactory): built on the factory's model cache, which R8 merged into a CallbackHolder.
package app.cache

import app.dispatch.CallbackHolder
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader

/**
 * The holder's target must be a ModelCache; anything else fails with ClassCastException when this
 * is called.
 */
@Suppress("UNCHECKED_CAST")
fun CachedModelLoader(holder: CallbackHolder): ModelLoader<Any, Any> =
    HttpGlideUrlLoader(holder.target as ModelCache<GlideUrl, GlideUrl>) as ModelLoader<Any, Any>
