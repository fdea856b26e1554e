// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the tracker type returned by RuntimeScope.
package common;

public interface Tracker {
}
