package article;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for links found in an article's HTML.
 */
public final class ArticleHtmlBuilder {
    /**
     * Group 1 is the id after youtu.be/, after ?v= or &v= in a watch link, or after embed/, v/,
     * shorts/ or live/; for example, youtu.be/abcdefghijk gives abcdefghijk.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:(?:watch)?\\?(?:.*&)?v=|(?:embed|v|shorts|live)/))([A-Za-z0-9_-]{11})");

    private ArticleHtmlBuilder() {
    }

    /** The 11-character YouTube video id in a watch, short, embed or youtu.be link; "" if none. */
    public static String extractVideoId(String url) {
        if (url == null) return "";
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
