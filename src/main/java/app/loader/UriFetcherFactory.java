package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.UriLoader;

/** Glide's UriLoader.LocalUriFetcherFactory as the merged UriLoader factory writes it (loadData). */
@SuppressWarnings({"rawtypes", "unchecked"})
public interface UriFetcherFactory extends UriLoader.LocalUriFetcherFactory<Object> {
    DataFetcher loadData(Uri uri);

    // build only forwards, returning loadData's raw DataFetcher as DataFetcher<Object> without a
    // check.
    @Override
    default DataFetcher<Object> build(Uri uri) {
        return loadData(uri);
    }
}
