package html;

import org.jsoup.nodes.Element;

/**
 * Cleans parsed feed HTML in place before it is stored: scripts, styles and other non-content
 * elements are removed; with keepFrames false, embedded frames go too.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Null is a no-op. The element is changed itself, so callers keep the same instance.
     */
    public static void clean(Element element, boolean keepFrames) {
        if (element == null) {
            return;
        }
        element.select("script, style, noscript, link, meta").remove();
        if (!keepFrames) {
            element.select("iframe, frame, object, embed").remove();
        }
    }
}
