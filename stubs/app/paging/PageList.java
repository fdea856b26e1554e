// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: ContiguousPagedList (its storage, requested counts, accessed range and change callbacks).
package app.paging;

import androidx.paging.LoadType;

import java.util.List;

public class PageList {
    public final PageStorage storage = new PageStorage();
    public int pendingAppend;
    public int pendingPrepend;
    public int lowIndex;
    public int highIndex;

    /**
     * Empty here; PagedList notifies its registered callbacks.
     */
    public void notifyChanged(int position, int count) {
    }

    public void notifyInserted(int position, int count) {
    }

    public void onPageLoaded(LoadType type, List<?> data) {
    }
}
