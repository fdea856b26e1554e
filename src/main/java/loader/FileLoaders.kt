// R8 merged Glide's FileLoader into a class of several kinds; the FileLoader.Factory in R8-merged
// library code (app.support.EventBuffer) builds it over the factory's file opener.
package loader

import com.bumptech.glide.load.model.FileLoader
import com.bumptech.glide.load.model.ModelLoader

/** The FileLoader over the opener (R8 merged FileLoader into a class of several kinds; this is kind 2). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun newFileLoader(kind: Int, opener: FileLoader.FileOpener<Any>): ModelLoader<Any, Any> = FileLoader(opener) as ModelLoader<Any, Any>
