// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagingSource.LoadParams.Prepend.
package app.paging;

public final class PrependParams {
    public final int loadSize;
    public final Object key;

    public PrependParams(int loadSize, Object key) {
        this.loadSize = loadSize;
        this.key = key;
    }
}
