// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): EventStore.
package app.store;

public interface EventStore {
}
