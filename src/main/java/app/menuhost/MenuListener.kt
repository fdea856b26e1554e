// The shrunk name of androidx.core's MenuProvider in the R8-merged Toolbar menu callback.
package app.menuhost

typealias MenuListener = androidx.core.view.MenuProvider
