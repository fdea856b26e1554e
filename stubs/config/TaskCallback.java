// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config is not served here):
// fetchAll() is onUpdate (new values are waiting to be activated), onResult(e) is onError.
package config;

public interface TaskCallback {
    void fetchAll();

    void onResult(TaskResult result);
}
