// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the runtime-scoped component interface.
package app.support;

import android.content.Context;

import common.Tracker;

public interface RuntimeScope {
    Store getStore();

    Tracker getTracker();

    Worker getConfig();

    EventLog getSettings();

    Context getContext();
}
