// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the bundle-receiver interface (shrunk name).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface K_2 {
    void e(Bundle bundle);
}
