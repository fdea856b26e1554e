// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: ApplicationExitInfo's build-id mapping list.
package app.telemetry;

public class ProcessDetails {
}
