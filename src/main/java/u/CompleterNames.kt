// R8 inlined CallbackToFutureAdapter.Completer internals into app.util.async.JobCompletionHandler under
// the name i_2: its future b (b.b.cancel / i / h resolve it through setCancelled / setException /
// set, which also release the completer's references, so the a, b, c, d writes are no-ops).
package u

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias i_2 = CallbackToFutureAdapter.Completer<Any?>

class CompleterFuture(private val completer: i_2) {
    val b: CompleterFuture get() = this

    fun cancel(mayInterrupt: Boolean): Boolean = completer.setCancelled()

    fun i(cause: Throwable): Boolean = completer.setException(cause)

    fun h(value: Any?): Boolean = completer.set(value)
}

var i_2.d: Boolean
    get() = true
    set(value) {}

var i_2.b: CompleterFuture?
    get() = CompleterFuture(this)
    set(value) {}

var i_2.a: Any?
    get() = null
    set(value) {}

var i_2.c: Any?
    get() = null
    set(value) {}
