// The shrunk name of Glide's GifHeaderParser, pooled by the R8-merged ByteBufferGifDecoder parser pool.
package app.pool

typealias PooledItem = com.bumptech.glide.gifdecoder.GifHeaderParser
