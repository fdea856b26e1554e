// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: PredictionHistoryManager: remembers the predicted event per path key.
package suggest;

import java.util.HashMap;
import java.util.Map;

public final class SuggestionCache {
    private static final Map<String, String> CACHE = new HashMap<>();

    private SuggestionCache() {}

    public static synchronized void put(String key, String event) {
        CACHE.put(key, event);
    }
}
