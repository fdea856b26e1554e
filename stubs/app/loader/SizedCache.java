// Stand-in for Glide's ModelCache: R8 merged ModelCache into app.dispatch.CallbackHolder (kind 7) and left its size-bounded LruCache under this name; HttpGlideUrlLoader takes it as its ModelCache.
package app.loader;

import com.bumptech.glide.load.model.ModelCache;

public class SizedCache extends ModelCache<Object, Object> {
    public SizedCache(long size) {
        super(size);
    }
}
