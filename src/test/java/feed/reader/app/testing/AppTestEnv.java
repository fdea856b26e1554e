package feed.reader.app.testing;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import utils.HttpClientProvider;

/**
 * The test environment of the app's start: the remote config file the config stand-in reads and
 * WorkManager in its test mode.
 */
public final class AppTestEnv {

    private AppTestEnv() {
    }

    /**
     * Writes key/value pairs (in turn) as the remote config and names the file for the stand-in.
     * The config is a safe country's, so the first start fills the default feeds only once.
     */
    public static File remoteConfig(Object... keyValues) throws Exception {
        freshExecutors();
        // is_safe_country is always written first; a later pair with the same key replaces it.
        JSONObject json = new JSONObject().put("is_safe_country", true);
        // Pairs are read as key, value; a trailing key without a value is dropped, so 5 arguments
        // give 2 pairs.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        File file = File.createTempFile("remote_config", ".json");
        // The file is removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The property stays set until a test clears it; close() and stopServers() do.
        System.setProperty("feed.reader.remote_config", file.getAbsolutePath());
        return file;
    }

    /**
     * Gives this test's app a fresh androidx task executor and view-model factory: the static ones
     * outlive each test's app, work that an earlier test left blocked would hold the executor's
     * threads, and the factory would keep the first test's app (one app per process on a device).
     */
    public static void freshExecutors() {
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor());
        // Clearing the cached instance makes the next request build a factory for the current app.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
    }

    /**
     * Every client of the app is built from the shared one: routes all its hosts to the server.
     * Returns the shared client it replaced, for restoreAppClient.
     */
    public static OkHttpClient routeAppClient(MockWebServer server) {
        OkHttpClient appClient = HttpClientProvider.getInstance().client;
        restoreAppClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build())).build());
        return appClient;
    }

    public static void restoreAppClient(OkHttpClient appClient) {
        // The field is set by reflection, so it must keep the name "client".
        ReflectionHelpers.setField(HttpClientProvider.getInstance(), "client", appClient);
    }

    /** WorkManager in test mode (library manifests, with their initializer, aren't merged here). */
    public static void initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
    }
}
