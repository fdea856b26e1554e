// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config is not served here).
package config;

public class TaskResult extends Exception {
    public TaskResult(String message, Throwable cause) {
        super(message, cause);
    }
}
