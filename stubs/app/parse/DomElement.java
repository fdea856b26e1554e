// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: Element (its tag, tag name; whether it or an ancestor preserves whitespace).
package app.parse;

public class DomElement extends DomNode {
    public final Tag tag;

    public DomElement(Tag tag) {
        this.tag = tag;
    }

    public String tagName() {
        return tag.name;
    }

    public static boolean preservesWhitespace(DomNode node) {
        for (int i = 0; node instanceof DomElement && i < 6; i++, node = node.parent) {
            if (((DomElement) node).tag.preserveWhitespace) {
                return true;
            }
        }
        return false;
    }

    public static final class Tag {
        public final String name;
        public final boolean isBlock;
        public final boolean formatAsBlock;
        public final boolean preserveWhitespace;

        public Tag(String name, boolean isBlock, boolean formatAsBlock, boolean preserveWhitespace) {
            this.name = name;
            this.isBlock = isBlock;
            this.formatAsBlock = formatAsBlock;
            this.preserveWhitespace = preserveWhitespace;
        }
    }
}
