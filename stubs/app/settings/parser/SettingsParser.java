// Stand-in for Firebase Crashlytics (not served) settings internals used by TelemetryReporter: SettingsJsonParser: reads expires_at from the JSON.
package app.settings.parser;

import org.json.JSONObject;

import app.settings.SettingsData;

public class SettingsParser {
    public SettingsData parse(JSONObject json) {
        // Missing expires_at gives 0 here; Crashlytics derives it instead.
        return new SettingsData(json.optLong("expires_at", 0L));
    }
}
