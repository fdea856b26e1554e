// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): BackendRegistry.
package app.backend;

public interface BackendRegistry {
}
