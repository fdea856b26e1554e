package app.format;

/**
 * A string helper that R8 outlined from toString() methods: appends the value and the suffix, then
 * returns the text.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {}

    /**
     * Appends into the caller's builder, so sb still holds value and suffix afterwards.
     */
    public static String appendToString(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
