package app.util.async

import androidx.concurrent.futures.CallbackToFutureAdapter
import future.CompletedExceptionally
import future.IncompleteState
import future.JobStates
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

import java.util.concurrent.CancellationException

import future.attemptedSetting
import future.cancellationFuture
import future.future
import future.tag
import future.finalState

/** Propagates the job's outcome to the completer's future once the job is completed.  */
class JobCompletionHandler(@JvmField val state: CallbackToFutureAdapter.Completer<Any?>, job: Deferred<*>) : (Throwable?) -> Unit {
    @JvmField
    val job: Job = job

    override operator fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (cause is CancellationException) {
                // Cancels the future.
                state.attemptedSetting = true
                val future = state.future
                // References are dropped only when this call actually resolved the future; if it
                // was already resolved, the state is left as it is.
                if (future != null && future.delegate.cancel(true)) {
                    // Releases the completer's references once the future is resolved.
                    state.tag = null
                    state.future = null
                    state.cancellationFuture = null
                }
            } else { // Fails the future with the cause.
                state.attemptedSetting = true
                val future = state.future
                if (future != null && future.delegate.setException(cause)) {
                    state.tag = null
                    state.future = null
                    state.cancellationFuture = null
                }
            }
        } else {
            // The job completed; reads its final state.
            val result = (job as Deferred<*>).finalState()
            // The job is expected to be in a final state when this runs with a null cause;
            // anything still active is a logic error.
            check(result !is IncompleteState) { "This job has not completed yet" }
            if (result is CompletedExceptionally) {
                // A failed final state is rethrown instead of being passed to the future.
                throw result.cause
            }
            // The flag is set before the future is read, even when the future is already gone and
            // nothing is resolved.
            val fromVal = JobStates.unboxState(result)

            // Completes the future with the job's result.
            state.attemptedSetting = true
            val future = state.future
            if (future != null && future.delegate.set(fromVal)) {
                state.tag = null
                state.future = null
                state.cancellationFuture = null
            }
        }
    }
}
