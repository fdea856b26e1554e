// Stand-in for Firebase Crashlytics (not served) settings internals used by TelemetryReporter: Settings (its expiry).
package app.settings;

public class SettingsData {
    public final long expiresAtMillis;

    public SettingsData(long expiresAtMillis) {
        this.expiresAtMillis = expiresAtMillis;
    }
}
