// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the measurement worker; checkThread() insists on the worker thread once one has been set.
package app.support;

public final class Worker {
    public volatile Thread thread;

    public void checkThread() {
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
