// Stand-in for jsoup's node classes and text helpers as R8 merged them into app.dispatch.CallbackHolder (the Element.text() visitor); only the members called: CDataNode.
package app.parse;

public class DomCData extends DomText {
    public DomCData(String text) {
        super(text);
    }
}
