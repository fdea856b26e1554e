package support;

/**
 * Small helpers the theme and share screens call: the codes of the app's themes and a string
 * builder started from a value.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The theme codes 1..count, one per constant of the theme enum, in declaration order. */
    public static int[] themeCodes(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            // Codes start at 1, not 0: count 3 gives {1, 2, 3}, and count 0 an empty array.
            codes[i] = i + 1;
        }
        return codes;
    }

    public static StringBuilder builderOf(String value) {
        // A null value throws NullPointerException.
        return new StringBuilder(value);
    }
}
