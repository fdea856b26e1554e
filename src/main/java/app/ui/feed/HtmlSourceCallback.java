package app.ui.feed;

import android.webkit.ValueCallback;

import org.json.JSONArray;

/**
 * Receives the hidden search page's HTML from evaluateJavascript (a JSON string literal), decodes
 * it and hands it to the fragment's parser.
 */
public final class HtmlSourceCallback implements ValueCallback<String> {

    public final YoutubeSearchFragment fragment;

    public HtmlSourceCallback(YoutubeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(String value) {
        // evaluateJavascript gives the text "null" when the script returns nothing, and the
        // fragment may be detached by then.
        if (value == null || "null".equals(value) || !fragment.isAdded()) {
            return;
        }
        try {
            String html = value.startsWith("\"") ? new JSONArray("[" + value + "]").getString(0) : value;
            fragment.loadSearchPage(html);
        } catch (Exception ignored) {
        }
    }
}
