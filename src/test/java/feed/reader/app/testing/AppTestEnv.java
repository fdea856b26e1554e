package feed.reader.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import utils.AppUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * The test environment of the app's start: the remote config file the config stand-in reads, a
 * device that passes the app's integrity checks (as a real phone installed from the store would),
 * and WorkManager in its test mode.
 */
public final class AppTestEnv {

    /** The store the config allows as installer. */
    public static final String STORE = "com.android.vending";

    /** The integrity checks switched on, as a production config has them. */
    public static final Object[] CHECKS_ON = {
            "is_check_emulator", true, "is_check_root", true, "is_check_vpn", true,
            "app_new_update_dialog_json", "{\"isCheckInstaller\":true,\"installers\":[\"" + STORE + "\"]}"};

    private AppTestEnv() {
    }

    /** Writes key/value pairs (in turn) as the remote config and names the file for the stand-in. */
    public static File remoteConfig(Object... keyValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("feed.reader.remote_config", file.getAbsolutePath());
        return file;
    }

    /** A phone that passes the checks: a release build of a real device, installed from the store, on Wi-Fi. */
    public static void passingDevice() {
        Context context = RuntimeEnvironment.getApplication();
        setBuild("BRAND", "google", "DEVICE", "oriole", "PRODUCT", "oriole", "HARDWARE", "oriole",
                "MANUFACTURER", "Google", "MODEL", "Pixel 6", "TAGS", "release-keys",
                "FINGERPRINT", "google/oriole/oriole:15/AP3A.241105.008/12485168:user/release-keys");
        shadowOf(context.getPackageManager()).setInstallSourceInfo(context.getPackageName(), STORE, STORE);
        network(NetworkCapabilities.TRANSPORT_WIFI);
        AppUtils.emulatorScore = -1; // computed once per process: a fresh process
    }

    /** Sets Build fields (name, value in turn). */
    public static void setBuild(String... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            ReflectionHelpers.setStaticField(Build.class, fieldValues[i], fieldValues[i + 1]);
        }
    }

    /** The active network carries the given transports (e.g. TRANSPORT_VPN). */
    public static void network(int... transports) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(caps).addTransportType(transport);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** WorkManager in test mode (library manifests, with their initializer, aren't merged here). */
    public static void initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
    }
}
