// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the remote measurement service interface.
package app.support;

import android.os.RemoteException;

public interface MeasurementService {
    byte[] bundleEvent(EventData event, String appId) throws RemoteException;
}
