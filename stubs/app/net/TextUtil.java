// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: StringUtil.appendNormalisedWhitespace: whitespace runs become one space; leading whitespace is dropped when asked.
package app.net;

public final class TextUtil {
    private TextUtil() {}

    public static void appendNormalised(String string, StringBuilder accum, boolean stripLeading) {
        boolean lastWasWhite = false;
        boolean reachedNonWhite = false;
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Unlike jsoup, a non-breaking space is neither collapsed nor stripped here.
            if (c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r') {
                if ((stripLeading && !reachedNonWhite) || lastWasWhite) {
                    continue;
                }
                accum.append(' ');
                lastWasWhite = true;
            } else {
                accum.append(c);
                lastWasWhite = false;
                reachedNonWhite = true;
            }
        }
    }
}
