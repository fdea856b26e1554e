// R8 moved Glide's ArrayPool under this gms name (vq); the merged StreamEncoder (ThreadPoolHolder) uses it.
package com.google.android.gms.internal.ads

typealias vq = com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
