package app.util.async;

/**
 * String joins the app builds its links with (a scheme or base URL and a value).
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String wrap(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
