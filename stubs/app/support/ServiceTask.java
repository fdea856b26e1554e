// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: a task that asks the service for data; with no service bound it answers empty.
package app.support;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.google.android.gms.internal.measurement.K_2;

public final class ServiceTask implements Runnable {
    public final ServiceClient client;
    public final AtomicReference<Object> result;
    public final String first;
    public final String second;
    public final Object details;
    public final K_2 receiver;

    @SuppressWarnings("unchecked")
    public ServiceTask(ServiceClient client, AtomicReference<?> result, String first, String second, Object details, int kind) {
        this.client = client;
        this.result = (AtomicReference<Object>) result;
        this.first = first;
        this.second = second;
        this.details = details;
        this.receiver = null;
    }

    public ServiceTask(ServiceClient client, String first, String second, Object details, K_2 receiver) {
        this.client = client;
        this.result = null;
        this.first = first;
        this.second = second;
        this.details = details;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        AnalyticsRuntime runtime = (AnalyticsRuntime) client.target;
        if (receiver != null) {
            runtime.utils.deliverBytes(receiver, null);
            return;
        }
        synchronized (result) {
            result.set(Collections.emptyList());
            result.notifyAll();
        }
    }
}
