// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagedList.Config (page size and placeholders).
package app.paging;

public final class PageConfig {
    public final int loadSize;
    public final boolean placeholders;

    public PageConfig(int loadSize, boolean placeholders) {
        this.loadSize = loadSize;
        this.placeholders = placeholders;
    }
}
