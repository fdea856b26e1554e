// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig;
// firebase-config is not served here). The "server" is a JSON object file named by the system
// property feed.reader.remote_config, read by getInstance() and fetch(). Values are served as the
// real client serves them: getString / getBoolean / getLong of a key it lacks (and has no default
// for) answer "", false, 0. fetch() stores the file's values as fetched, activate() makes them
// active, and a registered update listener is told (fetchAll) when a fetch or a listener
// registration finds values that differ from the active ones.
package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class RemoteConfig {
    public static final String CONFIG_FILE_PROPERTY = "feed.reader.remote_config";
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static RemoteConfig instance;

    // fetchedConfigsCache and activatedConfigsCache of the real client
    public final ConfigCache firstSource = new ConfigCache();
    public final ConfigCache secondSource = new ConfigCache();
    public final Executor executor;

    private final Set<TaskCallback> updateListeners = new LinkedHashSet<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private String loadedPath;
    private long loadedModified;

    private RemoteConfig() {
        ExecutorService service = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "remote-config");
            t.setDaemon(true);
            return t;
        });
        this.executor = service;
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        instance.loadIfChanged();
        return instance;
    }

    // The file named by the setting, or null when none is set.
    static File configFile() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        return new File(path.trim());
    }

    // Reads the file; a missing setting or file gives an empty set of values.
    static JSONObject readFile(File file) throws Exception {
        if (file == null || !file.isFile()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    // At getInstance() the file is taken as the last activated values whenever the setting names
    // another file or the file changed since it was last read.
    private synchronized void loadIfChanged() {
        File file = configFile();
        String path = file == null ? null : file.getAbsolutePath();
        long modified = file == null ? 0L : file.lastModified();
        if (secondSource.peek() != null && equalsOrBothNull(path, loadedPath) && modified == loadedModified) {
            return;
        }
        try {
            ConfigContainer container = new ConfigContainer(readFile(file), System.currentTimeMillis());
            firstSource.put(container);
            secondSource.put(container);
            loadedPath = path;
            loadedModified = modified;
        } catch (Exception ignored) {
            // an unreadable file leaves the values as they were
        }
    }

    private static boolean equalsOrBothNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // The active value of a key, else its default, else null.
    private Object rawValue(String key) {
        ConfigContainer active = secondSource.peek();
        if (active == null || key == null || !active.configs.has(key) || active.configs.isNull(key)) {
            synchronized (defaults) {
                return key == null ? null : defaults.get(key);
            }
        }
        return active.configs.opt(key);
    }

    // Values served for keys the active config lacks.
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        return Tasks.call(executor, () -> {
            synchronized (defaults) {
                defaults.clear();
                defaults.putAll(defaultsMap);
            }
            return null;
        });
    }

    public String getString(String key) {
        Object value = rawValue(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = rawValue(key);
        if (value == null) {
            return false;
        }
        String s = String.valueOf(value).trim();
        if (TRUE_REGEX.matcher(s).matches()) {
            return true;
        }
        if (FALSE_REGEX.matcher(s).matches()) {
            return false;
        }
        // A value matching neither pattern throws here; Firebase's getBoolean tries the default
        // next and then answers false.
        throw new IllegalArgumentException(String.format(Locale.US,
                "[Value: %s] cannot be converted to a boolean.", s));
    }

    public long getLong(String key) {
        Object value = rawValue(key);
        if (value == null) {
            return 0L;
        }
        String s = String.valueOf(value).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // A value that is not a whole number throws here; Firebase's getLong tries the default
            // next and then answers 0.
            throw new IllegalArgumentException(String.format(Locale.US,
                    "[Value: %s] cannot be converted to a long.", s), e);
        }
    }

    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            synchronized (RemoteConfig.this) {
                RemoteConfig.this.settings = settings;
            }
            return null;
        });
    }

    // Reads the file named by the setting now and stores its values as fetched.
    public Task<Void> fetch() {
        // The minimum fetch interval in the settings is never consulted: every fetch rereads the
        // file, unlike Firebase, which serves values fetched within that interval without fetching
        // again.
        return Tasks.call(executor, () -> {
            ConfigContainer fetched = new ConfigContainer(readFile(configFile()), System.currentTimeMillis());
            firstSource.put(fetched);
            notifyIfChanged(fetched);
            return null;
        });
    }

    // Makes the fetched values active; true when they replaced the active ones.
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            ConfigContainer fetched = firstSource.peek();
            ConfigContainer active = secondSource.peek();
            if (fetched == null || (active != null && fetched.fetchTime <= active.fetchTime)) {
                return false;
            }
            secondSource.put(fetched);
            return true;
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().continueWithTask(executor, done -> activate());
    }

    // Realtime updates: the listener is told at once when the file's values differ from the
    // active ones, and again after any fetch that finds a change.
    public void addOnConfigUpdateListener(TaskCallback listener) {
        synchronized (updateListeners) {
            updateListeners.add(listener);
        }
        executor.execute(() -> {
            try {
                ConfigContainer fetched = new ConfigContainer(readFile(configFile()), System.currentTimeMillis());
                ConfigContainer active = secondSource.peek();
                if (active == null || !active.configs.toString().equals(fetched.configs.toString())) {
                    firstSource.put(fetched);
                    listener.fetchAll();
                }
            } catch (Exception e) {
                listener.onResult(new TaskResult("Unable to read the remote config file.", e));
            }
        });
    }

    private void notifyIfChanged(ConfigContainer fetched) {
        ConfigContainer active = secondSource.peek();
        if (active != null && active.configs.toString().equals(fetched.configs.toString())) {
            return;
        }
        List<TaskCallback> listeners;
        synchronized (updateListeners) {
            listeners = new ArrayList<>(updateListeners);
        }
        for (TaskCallback listener : listeners) {
            listener.fetchAll();
        }
    }
}
