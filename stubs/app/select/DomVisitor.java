// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: NodeVisitor (head = appendText, tail = appendSpace).
package app.select;

import app.parse.DomNode;

public interface DomVisitor {
    void appendText(DomNode node, int depth);

    void appendSpace(DomNode node, int depth);
}
