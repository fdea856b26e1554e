// Stand-in for Google datatransport (transport-runtime, not served) types built by TelemetryReporter.get() (the Uploader factory): WorkScheduler.
package app.upload;

public interface WorkScheduler {
}
