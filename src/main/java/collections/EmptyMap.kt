// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to Kotlin's EmptyMap (internal in the stdlib); emptyMap() returns that same instance.
package collections

/**
 * The shared read-only empty map, which equals any other empty Map.
 */
object EmptyMap {
    @JvmField
    val instance: Map<Any, Any> = emptyMap()
}
