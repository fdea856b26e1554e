// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagingSource.LoadResult.Page (data, prevKey, nextKey, EMPTY).
package app.paging;

import java.util.Collections;
import java.util.List;

public final class Page {
    public static final Page EMPTY = new Page(Collections.emptyList(), null, null);

    public final List<?> data;
    public final Object prevKey;
    public final Object nextKey;

    public Page(List<?> data, Object prevKey, Object nextKey) {
        this.data = data;
        this.prevKey = prevKey;
        this.nextKey = nextKey;
    }
}
