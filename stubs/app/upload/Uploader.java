// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): Uploader (its dependencies).
package app.upload;

import android.content.Context;

import java.util.concurrent.Executor;

import app.backend.BackendRegistry;
import app.clock.Clock;
import app.store.EventStore;
import app.store.MetricsStore;
import app.sync.SyncGuard;

/**
 * Only keeps its nine dependencies. Unlike transport-runtime's Uploader, it has no upload method,
 * so nothing here sends events.
 */
public class Uploader {
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;
    public final Executor executor;
    public final SyncGuard guard;
    public final Clock clock;
    public final Clock uptimeClock;
    public final MetricsStore clientHealthMetricsStore;

    public Uploader(Context context, BackendRegistry backendRegistry, EventStore eventStore, WorkScheduler workScheduler,
            Executor executor, SyncGuard guard, Clock clock, Clock uptimeClock, MetricsStore clientHealthMetricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }
}
