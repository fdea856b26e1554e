// R8 moved kotlinx JobSupport internals under these names; app.util.async.JobCompletionHandler (the
// Deferred.asListenableFuture completion handler) uses them. They map onto the public Deferred API:
// finalState() = the Deferred's final state: IncompleteState while still incomplete,
// CompletedExceptionally (with its cause) when it failed or was cancelled, else its value;
// JobStates.unboxState unboxes that value.
package future

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

object IncompleteState

class CompletedExceptionally(@JvmField val cause: Throwable)

object JobStates {
    /**
     * Identity: finalState already yields the plain value.
     */
    fun unboxState(state: Any?): Any? = state
}

@OptIn(ExperimentalCoroutinesApi::class)
fun Deferred<*>.finalState(): Any? = when {
    !isCompleted -> IncompleteState
    getCompletionExceptionOrNull() != null -> CompletedExceptionally(getCompletionExceptionOrNull()!!)
    else -> getCompleted()
}
