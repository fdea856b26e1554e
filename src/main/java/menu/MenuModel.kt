// The shrunk name of appcompat's MenuBuilder in the R8-merged CascadingMenuPopup submenu runnable.
package menu

typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder
