// Stand-in for Firebase Crashlytics (not served) report models that TelemetryReporter's AutoValue builders create: CrashlyticsReport.
package app.telemetry;

/**
 * Takes any values, nulls included, unchecked, whereas CrashlyticsReport's AutoValue builder
 * throws when a required property is null or unset.
 */
public final class AppData {
    public final String sdkVersion;
    public final String gmpAppId;
    public final int platform;
    public final String installationUuid;
    public final String buildVersion;
    public final String displayVersion;
    public final NotificationAction session;
    public final ThemeColors ndkPayload;
    public final ApiResponse appExitInfo;

    public AppData(String sdkVersion, String gmpAppId, int platform, String installationUuid, String buildVersion,
            String displayVersion, NotificationAction session, ThemeColors ndkPayload, ApiResponse appExitInfo) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
        this.appExitInfo = appExitInfo;
    }
}
