// Glide's Util char table under the shrunk name that FragmentRef uses (util.CharTable stands in for it).
package app.util

typealias CharTable = util.CharTable
