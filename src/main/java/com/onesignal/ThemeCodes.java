/*
 * Maps theme codes 1 to 24 to their names and colour resources by indexing three parallel arrays
 * at code minus one, and maps a name back to its code by a linear search over the names. The three
 * arrays must keep the same length and the same order, because one code indexes all of them;
 * inserting a theme anywhere but the end would shift every later code. Two small helpers build
 * strings by plain concatenation.
 */
package com.onesignal;

import feed.reader.app.R;

/**
 * The app's theme enum, unboxed to its codes 1..24 (code = ordinal + 1, in declaration order),
 * with its name and colour lookups, and two string-concatenation helpers.
 */
public final class ThemeCodes {

    /** Theme names in declaration order; code i is NAMES[i - 1]. */
    private static final String[] NAMES = {
            "LIME",
            "CYAN",
            "BANANA",
            "INDIGO",
            "TEAL",
            "PURPLE",
            "DEEP_PURPLE",
            "ORANGE",
            "PINK",
            "DEEP_ORANGE",
            "GREEN",
            "BLACK",
            "LIGHT",
            "GREY",
            "BROWN",
            "RED",
            "FLAMINGO",
            "LIGHT_BLUE",
            "LIGHT_GREEN",
            "AMBER",
            "NIGHT",
            "DARK",
            "BLUE_GREY",
            "BLUE"
    };

    /** Primary colour of each theme. */
    private static final int[] PRIMARY = {
            R.color.theme_lime_primary,
            R.color.theme_cyan_primary,
            R.color.theme_banana_primary,
            R.color.theme_indigo_primary,
            R.color.theme_teal_primary,
            R.color.theme_purple_primary,
            R.color.theme_deep_purple_primary,
            R.color.theme_orange_primary,
            R.color.theme_pink_primary,
            R.color.theme_deep_orange_primary,
            R.color.theme_green_primary,
            R.color.theme_black_primary,
            R.color.theme_light_primary,
            R.color.theme_grey_primary,
            R.color.theme_brown_primary,
            R.color.theme_red_primary,
            R.color.theme_flamingo_primary,
            R.color.theme_light_blue_primary,
            R.color.theme_light_green_primary,
            R.color.theme_amber_primary,
            R.color.theme_night_primary,
            R.color.theme_dark_primary,
            R.color.theme_blue_grey_primary,
            R.color.theme_blue_primary
    };

    /** Dark primary colour of each theme. */
    private static final int[] PRIMARY_DARK = {
            R.color.theme_lime_primary_dark,
            R.color.theme_cyan_primary_dark,
            R.color.theme_banana_primary_dark,
            R.color.theme_indigo_primary_dark,
            R.color.theme_teal_primary_dark,
            R.color.theme_purple_primary_dark,
            R.color.theme_deep_purple_primary_dark,
            R.color.theme_orange_primary_dark,
            R.color.theme_pink_primary_dark,
            R.color.theme_deep_orange_primary_dark,
            R.color.theme_green_primary_dark,
            R.color.theme_black_primary_dark,
            R.color.theme_light_primary_dark,
            R.color.theme_grey_primary_dark,
            R.color.theme_brown_primary_dark,
            R.color.theme_red_primary_dark,
            R.color.theme_flamingo_primary_dark,
            R.color.theme_light_blue_primary_dark,
            R.color.theme_light_green_primary_dark,
            R.color.theme_amber_primary_dark,
            R.color.theme_night_primary_dark,
            R.color.theme_dark_primary_dark,
            R.color.theme_blue_grey_primary_dark,
            R.color.theme_blue_primary_dark
    };

    /**
     * The private constructor means the class offers only static lookups.
     */
    private ThemeCodes() {
    }

    /** valueOf: the code of the theme with this name. */
    public static int valueOf(String name) {
        // A null name is rejected before the search with a NullPointerException, so it never
        // reaches equals.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // The search is exact and case-sensitive; for example "TEAL" sits at index 4 and returns
        // code 5, while "teal" matches nothing.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        // Any name not found in the array ends here with an IllegalArgumentException that carries
        // the name.
        throw new IllegalArgumentException("No theme constant " + name);
    }

    /** name(): the theme's name. */
    public static String name(int code) {
        // A code outside 1..24 throws ArrayIndexOutOfBoundsException; for example code 0 reads
        // index -1 and code 25 reads index 24.
        return NAMES[code - 1];
    }

    /** The theme's primary colour resource. */
    public static int primaryColor(int code) {
        // This uses the same indexing as name, so code 5 gives the teal primary colour.
        return PRIMARY[code - 1];
    }

    /** The theme's dark primary colour resource. */
    public static int primaryDarkColor(int code) {
        // Code 5 gives the teal dark colour here, because the dark colours are in the same order
        // as the names.
        return PRIMARY_DARK[code - 1];
    }

    /**
     * The prefix goes in front of the decimal value, so prefixed(7, "id") gives "id7". A null
     * prefix is written as the text "null".
     */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    /**
     * String concatenation writes either null argument as the text "null".
     */
    public static String concat(String first, String second) {
        return first + second;
    }
}
