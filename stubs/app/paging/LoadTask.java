// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: the launch block that loads one page for the fetcher.
package app.paging;

import androidx.paging.LoadType;

public class LoadTask implements Runnable {
    public final Object fetcher;
    public final Object params;
    public final LoadType type;
    public final Object continuation;

    public LoadTask(Object fetcher, Object params, LoadType type, Object continuation) {
        this.fetcher = fetcher;
        this.params = params;
        this.type = type;
        this.continuation = continuation;
    }

    @Override
    public void run() {
    }
}
