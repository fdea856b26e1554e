// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: the report's NDK payload part.
package app.telemetry;

public class ThemeColors {
}
