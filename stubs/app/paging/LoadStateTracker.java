// Stand-in for androidx.paging legacy fetcher internals (LegacyPageFetcher / ContiguousPagedList / PagedStorage members are private or internal in paging 3.3.6) that R8 inlined into TelemetryReporter: PagedList.LoadStateManager: remembers the state per load type.
package app.paging;

import androidx.paging.LoadType;

import java.util.EnumMap;
import java.util.Map;

public class LoadStateTracker {
    public final Map<LoadType, Object> states = new EnumMap<>(LoadType.class);

    public void setState(LoadType type, Object state) {
        states.put(type, state);
    }
}
