// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagingSource.LoadParams.Append.
package app.paging;

public final class AppendParams {
    public final int loadSize;
    public final Object key;
    public final boolean placeholders;

    public AppendParams(int loadSize, Object key, boolean placeholders) {
        this.loadSize = loadSize;
        this.key = key;
        this.placeholders = placeholders;
    }
}
