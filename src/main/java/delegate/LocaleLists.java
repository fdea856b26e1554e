// Stand-in for androidx.appcompat.app.AppCompatDelegate.Api24Impl (package-private):
// localeListForLanguageTags.
package delegate;

import android.os.LocaleList;

public final class LocaleLists {
    private LocaleLists() {
    }

    /**
     * Builds a LocaleList from comma-separated language tags, such as "en-US,fr", in the order
     * they are given.
     */
    public static LocaleList forLanguageTags(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }
}
