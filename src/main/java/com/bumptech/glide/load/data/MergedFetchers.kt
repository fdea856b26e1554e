// R8 merged Glide's local-uri and asset-path fetchers into a few shrunk classes, typed as
// DataFetcher<Any>, that select their variant by a kind; the merged Glide factories in app.dispatch
// call them. These build the real Glide fetchers.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri

/** Asset path fetcher: kind 1 opens a file descriptor, any other kind a stream. */
@Suppress("UNCHECKED_CAST")
fun assetPathFetcher(assetManager: AssetManager, path: String, kind: Int): DataFetcher<Any> =
    (if (kind == 1) FileDescriptorAssetPathFetcher(assetManager, path) else StreamAssetPathFetcher(assetManager, path)) as DataFetcher<Any>

/** Local uri fetcher: kind 1 opens a stream, any other kind a parcel file descriptor. */
@Suppress("UNCHECKED_CAST")
fun localUriFetcher(contentResolver: ContentResolver, uri: Uri, kind: Int): DataFetcher<Any> =
    (if (kind == 1) StreamLocalUriFetcher(contentResolver, uri) else FileDescriptorLocalUriFetcher(contentResolver, uri)) as DataFetcher<Any>

/** Local uri fetcher of an asset file descriptor. */
@Suppress("UNCHECKED_CAST")
fun assetFileDescriptorFetcher(kind: Int, uri: Uri, contentResolver: ContentResolver): DataFetcher<Any> =
    AssetFileDescriptorLocalUriFetcher(contentResolver, uri) as DataFetcher<Any>
