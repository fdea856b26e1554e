package strings;

/**
 * Outlined string building (R8 moved these calls here).
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String concat(StringBuilder sb, String first, String second) {
        // sb keeps both parts, so a reused builder grows with each call.
        return sb.append(first).append(second).toString();
    }
}
