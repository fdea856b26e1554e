// The shrunk names of appcompat's MenuBuilder and its Callback in the R8-merged Toolbar menu callback.
package app.menu

typealias MenuCallback = androidx.appcompat.view.menu.MenuBuilder.Callback
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder
