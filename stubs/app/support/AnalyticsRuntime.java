// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the measurement runtime that holds the context and its components.
package app.support;

import android.content.Context;

public class AnalyticsRuntime {
    public final Context context;
    public final Worker worker = new Worker();
    public final EventLog eventLog = new EventLog();
    public final MeasurementUtils utils;
    private final ServiceClient client;

    public AnalyticsRuntime(Context context) {
        this.context = context;
        this.utils = new MeasurementUtils(this);
        this.client = new ServiceClient(this);
    }

    public ServiceClient serviceClient() {
        return client;
    }

    public static void requireReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Checks only null; measurement also rejects an uninitialized component.
     */
    public static void requireInitialized(EventBuffer component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
