// Stand-in for the private static locale state of androidx.appcompat.app.AppCompatDelegate
// (sActivityDelegates, sRequestedAppLocales, sIsFrameworkSyncChecked), which StartupTask kind 2,
// R8's copy of AppCompatDelegate.syncRequestedAndStoredLocales, reads and writes.
package delegate;

import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;

import locale.LocaleListWrapper;

/**
 * Locale state shared through static fields, so every delegate and startup task sees the same
 * values.
 */
public abstract class ActivityDelegate {
    /** The delegates of the live activities. */
    public static final ArraySet<WeakReference<ActivityDelegate>> activeDelegates = new ArraySet<>();
    /** The app locales requested in memory; null when none were set. */
    public static LocaleListWrapper requestedLocales;
    /** Set once the stored locales were synced to the platform. */
    public static boolean localesSynced;
}
