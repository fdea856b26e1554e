package logtree;

import android.util.Log;

import logger.Logger;

/**
 * A log tree: a one-shot tag (set for the next line on this thread) and debug logging through
 * android.util.Log.
 */
public class LogTree {

    public final ThreadLocal<String> tag = new ThreadLocal<>();

    /** Logs the message at debug level on every planted tree. */
    public static void log(String message) {
        for (LogTree tree : Logger.trees) {
            tree.d(message);
        }
    }

    public void d(String message) {
        String explicit = tag.get();
        if (explicit != null) {
            // Removed first so the tag covers one line only; later lines on this thread fall back
            // to "LogTree".
            tag.remove();
        }
        Log.d(explicit != null ? explicit : "LogTree", message);
    }
}
