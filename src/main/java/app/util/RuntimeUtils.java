package app.util;

/**
 * Small helpers that R8 outlined from several call sites: sameValue compares two int-coded values,
 * newBuilder starts a StringBuilder with a prefix.
 */
public final class RuntimeUtils {
    private RuntimeUtils() {}

    public static boolean sameValue(int a, int b) {
        return a == b;
    }

    /**
     * This matches new StringBuilder(prefix), except a null prefix appends "null" rather than
     * throwing.
     */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }
}
