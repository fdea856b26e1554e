// Stand-in for Glide internals that are private or package-private in Glide 4.16, copied by R8 into merged classes: Util.HEX_CHAR_ARRAY.
package util;

public final class CharTable {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
    public static final char[] chars = CHARS;

    private CharTable() {}
}
