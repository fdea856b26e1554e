// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the dynamite measurement service, only its runtime field a.
package com.google.android.gms.measurement.internal;

import app.support.AnalyticsRuntime;

public class AppMeasurementDynamiteService {
    public AnalyticsRuntime a;
}
