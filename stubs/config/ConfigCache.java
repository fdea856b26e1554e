// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config is not served here):
// holds one ConfigContainer (the fetched or the activated values) in memory.
package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCache {
    private ConfigContainer container;

    // ConfigCacheClient.get(): the current container, or null when nothing was stored.
    public synchronized Task<ConfigContainer> fetch() {
        return Tasks.forResult(container);
    }

    public synchronized Task<ConfigContainer> put(ConfigContainer container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    synchronized ConfigContainer peek() {
        return container;
    }
}
