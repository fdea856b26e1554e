package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events: an opened entry or video ("select_content", with the item's title
 * and URL and a content type code: "m" entry, "c" video, "g" search result) and a search
 * ("search", with the term). It also holds the Facebook SDK initialization check (merged).
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    /**
     * Firebase failures are swallowed so that logging never interrupts opening the item.
     */
    public static void logEntryOpened(Context context, String title, String url, String contentType) {
        try {
            Bundle params = new Bundle();
            params.putString("item_name", title);
            params.putString("item_id", url);
            params.putString("content_type", contentType);
            // "select_content", item_name, item_id and content_type are Firebase's standard event
            // and parameter names.
            FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * The Facebook SDK's initialization check that R8 merged into this class: throws while the
     * SDK's application context is unset.
     */
    public static void ensureInitialized() {
        if (com.facebook.FacebookSdk.applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }

    /**
     * Failures are swallowed here too. The term is sent as given, even when it is empty.
     */
    public static void logSearch(Context context, String term) {
        try {
            Bundle params = new Bundle();
            params.putString("search_term", term);
            FirebaseAnalytics.getInstance(context).logEvent("search", params);
        } catch (Exception ignored) {
        }
    }
}
