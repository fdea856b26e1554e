// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: Node (its parent and next sibling).
package app.parse;

public abstract class DomNode {
    public DomNode parent;
    public DomNode next;

    public DomNode nextSibling() {
        return next;
    }
}
