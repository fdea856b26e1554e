// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: TextNode (its text; whether a builder ends in whitespace).
package app.parse;

public class DomText extends DomNode {
    public final String text;

    public DomText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static boolean endsWithWhitespace(StringBuilder sb) {
        return sb.length() != 0 && sb.charAt(sb.length() - 1) == ' ';
    }
}
