// R8 inlined CallbackToFutureAdapter.Completer internals into app.util.async.JobCompletionHandler: its
// future (future.delegate.cancel / setException / set resolve it through setCancelled / setException /
// set, which also release the completer's references, so the tag, future, cancellationFuture and
// attemptedSetting writes are no-ops).
package future

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Resolves the adapter's future through its completer. Each call returns whether this resolution
 * took effect, so a second set or cancel reports false.
 */
class CompleterFuture(private val completer: CallbackToFutureAdapter.Completer<Any?>) {
    val delegate: CompleterFuture get() = this

    /**
     * mayInterrupt is ignored: setCancelled takes no argument.
     */
    fun cancel(mayInterrupt: Boolean): Boolean = completer.setCancelled()

    fun setException(cause: Throwable): Boolean = completer.setException(cause)

    fun set(value: Any?): Boolean = completer.set(value)
}

/**
 * These read fixed values and drop every write. Each read of future builds a new wrapper over the
 * same completer.
 */
var CallbackToFutureAdapter.Completer<Any?>.attemptedSetting: Boolean
    get() = true
    set(value) {}

var CallbackToFutureAdapter.Completer<Any?>.future: CompleterFuture?
    get() = CompleterFuture(this)
    set(value) {}

var CallbackToFutureAdapter.Completer<Any?>.tag: Any?
    get() = null
    set(value) {}

var CallbackToFutureAdapter.Completer<Any?>.cancellationFuture: Any?
    get() = null
    set(value) {}
