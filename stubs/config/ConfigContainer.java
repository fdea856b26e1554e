// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config is not served here):
// one set of config values and the time they were fetched.
package config;

import org.json.JSONObject;

public final class ConfigContainer {
    public final JSONObject configs;
    public final long fetchTime;

    public ConfigContainer(JSONObject configs, long fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }
}
