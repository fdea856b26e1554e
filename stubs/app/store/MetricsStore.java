// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): ClientHealthMetricsStore.
package app.store;

public interface MetricsStore {
}
