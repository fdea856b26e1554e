// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to jsoup's XmlTreeBuilder.
package parse

typealias XmlBuilder = org.jsoup.parser.XmlTreeBuilder
