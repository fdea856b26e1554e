// R8 merged Glide's local-uri and asset-path fetchers into a few shrunk classes (a_2, k_2, n_2, typed
// as e_2) that select their variant by a kind; the merged Glide factories in app.dispatch call them
// under those names. These build the real Glide fetchers.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri

typealias e_2 = DataFetcher<Any>

/** Asset path fetcher: kind 1 opens a file descriptor, any other kind a stream. */
@Suppress("UNCHECKED_CAST")
fun k_2(assetManager: AssetManager, path: String, kind: Int): e_2 =
    (if (kind == 1) FileDescriptorAssetPathFetcher(assetManager, path) else StreamAssetPathFetcher(assetManager, path)) as e_2

/** Local uri fetcher: kind 1 opens a stream, any other kind a parcel file descriptor. */
@Suppress("UNCHECKED_CAST")
fun a_2(contentResolver: ContentResolver, uri: Uri, kind: Int): e_2 =
    (if (kind == 1) StreamLocalUriFetcher(contentResolver, uri) else FileDescriptorLocalUriFetcher(contentResolver, uri)) as e_2

/** Local uri fetcher of an asset file descriptor. */
@Suppress("UNCHECKED_CAST")
fun n_2(kind: Int, uri: Uri, contentResolver: ContentResolver): e_2 =
    AssetFileDescriptorLocalUriFetcher(contentResolver, uri) as e_2
