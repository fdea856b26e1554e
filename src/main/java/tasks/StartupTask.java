/*
 * Runs one startup job selected by kind, on whatever thread executes it. Kind 0 fetches JSON from
 * a URL taken from remote config and saves it in preferences. Kind 1 blanks two stored version
 * strings and repopulates the database. Kind 2 moves saved app locales to the platform, and kinds
 * 3 and 4 launch the start screen or apply remote settings. Kind 5 hands kind 6 to a fresh
 * single-thread executor, and kind 6 or any other value writes the profile. The constructor that
 * takes a Task always selects kind 4.
 */
package tasks;

import locale.LocaleListImpl;
import locale.LocaleListWrapper;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;


import androidx.core.os.BuildCompat;
import com.google.android.gms.tasks.Task;

import okhttp3.Request;

import feed.reader.app.MyApplication;
import feed.reader.app.StartActivity;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;

import delegate.ActivityDelegate;
import delegate.ActivityDelegateImpl;
import delegate.LocaleLists;
import delegate.LocaleManagerCalls;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import navigation.ActivityNavUtils;

import config.RemoteConfig;

import androidx.collection.ArraySet;
import collection.CompactSetIterator;

import utils.AppUtils;

import androidx.profileinstaller.ProfileInstaller;

public final class StartupTask implements Runnable {
    public final Context context;
    /**
     * Values 0 to 5 choose a specific job; any other value takes the default profile-writing
     * branch.
     */
    public final int kind;

    public StartupTask(Context context2, int i) {
        this.kind = i;
        this.context = context2;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                int launchCount = StartActivity.launchCount;
                try {
                    OkHttpClient client = AppUtils.createHttpClient(5L, 5L);
                    client.dispatcher().setMaxRequests(1);
                    Request.Builder builder = new Request.Builder();
                    // The URL comes from the remote config key; a bad or missing URL throws and is
                    // swallowed by the catch below.
                    builder.url(RemoteConfig.getInstance().getString("ip_api_json_url"));
                    Response response = client.newCall(builder.build()).execute();
                    // A non-success response is closed and leaves the saved JSON untouched.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    ResponseBody body = response.body();
                    Objects.requireNonNull(body);
                    String json = body.string();
                    // Only a non-empty body replaces the value stored under "ip_api_json".
                    if (!TextUtils.isEmpty(json)) {
                        AppUtils.getPreferences(context).edit().putString("ip_api_json", json).apply();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                try {
                    // Both version strings are blanked before the database is populated.
                    AppUtils.getPreferences(context).edit().putString("module_feeds_json_version", "").apply();
                    AppUtils.getPreferences(context).edit().putString("module_mav_json_version", "").apply();
                    // The context must be the MyApplication instance; a ClassCastException here is
                    // caught and the job simply ends.
                    AppDatabase.populate(context, (AppDatabase) ((MyApplication) context).getDatabaseHolder().database);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                // Moves the app's stored locales to the platform locale service once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The enabled state of this component marks the migration as done, so once it
                    // is enabled, later runs skip straight to setting the flag.
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListWrapper locales;
                        resolve: {
                            // Walks the live activity delegates, skipping cleared references and
                            // null contexts. The first delegate context found supplies the locale
                            // service, and a null service ends the search. If no service is found,
                            // locales stay EMPTY.
                            if (BuildCompat.isAtLeastT()) {
                                ArraySet delegates = ActivityDelegate.activeDelegates;
                                CompactSetIterator iterator = new CompactSetIterator(delegates);
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        ActivityDelegate activityDelegate = (ActivityDelegate) ((WeakReference) iterator.next()).get();
                                        if (activityDelegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((ActivityDelegateImpl) activityDelegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = LocaleManagerCalls.getApplicationLocales(localeManager);
                                        locales = new LocaleListWrapper(new LocaleListImpl(localeList));
                                        break resolve;
                                    }
                                    break;
                                }
                                locales = LocaleListWrapper.EMPTY;
                            } else {
                                // Uses the locales stored on ActivityDelegate, falling back to
                                // EMPTY when none were requested.
                                locales = ActivityDelegate.requestedLocales;
                                if (locales == null) {
                                    locales = LocaleListWrapper.EMPTY;
                                }
                            }
                        }
                        // Saved language tags are pushed only when the platform has no app
                        // locales, so a choice already made on the platform wins.
                        if (locales.impl.localeList.isEmpty()) {
                            String languageTags = ActivityNavUtils.getSavedLanguage(context);
                            Object localeManager = context.getSystemService(Context.LOCALE_SERVICE);
                            if (localeManager != null) {
                                LocaleManagerCalls.setApplicationLocales(localeManager, LocaleLists.forLanguageTags(languageTags));
                            }
                        }
                        // With DONT_KILL_APP the change does not stop the running app.
                        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every run, including when the SDK is too old or the component was already
                // enabled.
                ActivityDelegate.localesSynced = true;
                return;
            case 3:
                int mainLaunchCount = MainActivity.launchCount;
                StartActivity.launch(context);
                return;
            case 4:
                AppUtils.applyRemoteSettings(context);
                return;
            case 5:
                // With zero core threads and zero keep-alive, the single worker exits once kind 6
                // finishes, so the executor needs no shutdown.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context, 6));
                return;
            default:
                // Reached by kind 6, the job queued by kind 5, and by any unlisted value.
                ProfileInstaller.writeProfile(context);
                return;
        }
    }

    /**
     * The task argument is not used; this constructor always selects kind 4.
     */
    public StartupTask(Context context2, Task task) {
        this.kind = 4;
        this.context = context2;
    }
}
