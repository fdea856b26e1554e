// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): SynchronizationGuard.
package app.sync;

public interface SyncGuard {
}
