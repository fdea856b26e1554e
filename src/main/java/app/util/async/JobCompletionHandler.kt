package app.util.async

import T5.M_2
import T5.m_2
import T5.u_2
import T5.x_2
import T5.y_2

import java.util.concurrent.CancellationException

import u.i_2
import u.a
import u.b
import u.c
import u.d
import T5.r

/** Propagates the job's outcome to the completer's future once the job is completed.  */
class JobCompletionHandler(@JvmField val state: i_2, job: y_2) : (Throwable?) -> Unit {
    @JvmField
    val job: x_2 = job

    override operator fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (cause is CancellationException) {
                // Cancels the future.
                state.d = true
                val future = state.b
                // References are dropped only when this call actually resolved the future; if it
                // was already resolved, the state is left as it is.
                if (future != null && future.b.cancel(true)) {
                    // Releases the completer's references once the future is resolved.
                    state.a = null
                    state.b = null
                    state.c = null
                }
            } else { // Fails the future with the cause.
                state.d = true
                val future = state.b
                if (future != null && future.b.i(cause)) {
                    state.a = null
                    state.b = null
                    state.c = null
                }
            }
        } else {
            // The job completed; reads its final state.
            val result = (job as y_2).r()
            // The job is expected to be in a final state when this runs with a null cause;
            // anything still active is a logic error.
            check(result !is M_2) { "This job has not completed yet" }
            if (result is m_2) {
                // A failed final state is rethrown instead of being passed to the future.
                throw result.a
            }
            // The flag is set before the future is read, even when the future is already gone and
            // nothing is resolved.
            val fromVal = u_2.l(result)

            // Completes the future with the job's result.
            state.d = true
            val future = state.b
            if (future != null && future.b.h(fromVal)) {
                state.a = null
                state.b = null
                state.c = null
            }
        }
    }
}
