// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: LoadState.NotLoading (Complete / Incomplete).
package app.paging;

public enum IdleState {
    COMPLETE,
    INCOMPLETE
}
