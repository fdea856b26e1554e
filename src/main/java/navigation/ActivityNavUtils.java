// Stand-in for androidx.appcompat.app.AppLocalesStorageHelper.readLocales (package-private): the
// language tags that appcompat stored for the app before API 33, "" when none.
package navigation;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

public final class ActivityNavUtils {
    /**
     * Must match appcompat's file name exactly, or the stored locales are not found.
     */
    static final String APPLICATION_LOCALES_RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private ActivityNavUtils() {
    }

    public static String getSavedLanguage(Context context) {
        String appLocales = "";
        // A missing or unreadable file falls through to "". The stream closes either way.
        try (FileInputStream fis = context.openFileInput(APPLICATION_LOCALES_RECORD_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    // Only the first locales element counts. A missing attribute gives null, which
                    // becomes "" below.
                    appLocales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            }
        } catch (Exception ignored) {
            // no stored locales
        }
        return appLocales == null ? "" : appLocales;
    }
}
