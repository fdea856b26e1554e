// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to jsoup's Element.
package xml

typealias XmlElement = org.jsoup.nodes.Element
