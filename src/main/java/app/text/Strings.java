package app.text;

/**
 * String helpers the app's code calls: joining parts and a builder started from a value.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * No parts give an empty string; a null part is appended as the text "null".
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * A null value throws NullPointerException.
     */
    public static StringBuilder builderOf(String value) {
        return new StringBuilder(value);
    }
}
