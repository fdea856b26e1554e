// Stand-in for androidx.appcompat.app.AppCompatDelegate.Api33Impl (package-private): the app
// locales held by the platform's LocaleManager (API 33).
package delegate;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class LocaleManagerCalls {
    private LocaleManagerCalls() {
    }

    /**
     * Typed Object so callers compile without the API 33 class; anything but a LocaleManager makes
     * the cast throw.
     */
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    /**
     * Call only on API 33 or later, where LocaleManager exists.
     */
    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
