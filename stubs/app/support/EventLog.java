// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the measurement log with its warn and error channels.
package app.support;

import android.util.Log;

public final class EventLog {
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWith(Throwable t, String message) {
            Log.println(priority, "FA", message + ": " + t);
        }
    }
}
