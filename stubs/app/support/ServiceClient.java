// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the client of the remote measurement service; tasks run on one worker thread. With no service bound, service stays null.
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceClient {
    public final Object target;
    public MeasurementService service;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ServiceClient(AnalyticsRuntime runtime) {
        this.target = runtime;
    }

    public void flush() {
        AnalyticsRuntime runtime = (AnalyticsRuntime) target;
        AnalyticsRuntime.requireReady(runtime.worker);
        runtime.worker.checkThread();
    }

    public void ensureReady() {
    }

    public Object buildDetails(boolean withStatus) {
        return null;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }

    public void afterSend() {
    }
}
