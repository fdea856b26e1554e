// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: the report's app-exit-info part.
package app.telemetry;

public class ApiResponse {
}
