// The shrunk names of Glide's Encoder and Options in the R8-merged StreamEncoder.
package app.encoding

typealias DataEncoder = com.bumptech.glide.load.Encoder<Any>
typealias EncodeOptions = com.bumptech.glide.load.Options
