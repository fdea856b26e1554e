// Stand-in for Firebase Crashlytics (not served) settings internals used by TelemetryReporter: CachedSettingsIo: reads the cached settings JSON file, null when there is none.
package app.settings.cache;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CachedSettingsFile {
    public final File file;

    public CachedSettingsFile(File file) {
        this.file = file;
    }

    public JSONObject readJson() {
        try {
            if (!file.exists()) {
                return null;
            }
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
