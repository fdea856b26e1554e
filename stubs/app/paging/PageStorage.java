// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagedStorage (pages, counts, placeholders, offset).
package app.paging;

import java.util.ArrayList;
import java.util.List;

public class PageStorage {
    public final List<Object> pages = new ArrayList<>();
    public int storageCount;
    public int leadingPlaceholders;
    public int trailingPlaceholders;
    public int leadingOffset;
    public boolean countKnown;
}
