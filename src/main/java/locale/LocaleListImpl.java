// Stand-in for androidx.core.os.LocaleListPlatformWrapper (package-private): a platform
// LocaleList, read by StartupTask kind 2 through its field.
package locale;

import android.os.LocaleList;

/**
 * Needs API 24 or later, where android.os.LocaleList exists.
 */
public final class LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListImpl(LocaleList localeList) {
        this.localeList = localeList;
    }
}
