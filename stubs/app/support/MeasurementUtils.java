// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: the measurement utilities; deliverBytes answers a bundle receiver with the bytes under "r".
package app.support;

import android.os.Bundle;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.gms.internal.measurement.K_2;

import org.json.JSONObject;

public final class MeasurementUtils extends EventBuffer {
    public MeasurementUtils(AnalyticsRuntime runtime) {
        super(runtime);
    }

    public void deliverBytes(K_2 receiver, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", bytes);
        receiver.e(bundle);
    }

    @Override
    public void onPayload(JSONObject payload, com.onesignal.m1_2 callback) {
    }

    @Override
    public void teardown() {
    }
}
