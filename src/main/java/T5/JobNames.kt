// R8 moved kotlinx JobSupport internals under these names; app.util.async.JobCompletionHandler (the
// Deferred.asListenableFuture completion handler) uses them. They map onto the public Deferred API:
// y_2 = the Deferred, x_2 = the Job, r() = its final state: M_2 while still incomplete, m_2 (with the
// cause a) when it failed or was cancelled, else its value; u_2.l unboxes that value.
package T5

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

typealias y_2 = Deferred<*>
typealias x_2 = kotlinx.coroutines.Job

object M_2

class m_2(@JvmField val a: Throwable)

object u_2 {
    fun l(state: Any?): Any? = state
}

@OptIn(ExperimentalCoroutinesApi::class)
fun y_2.r(): Any? = when {
    !isCompleted -> M_2
    getCompletionExceptionOrNull() != null -> m_2(getCompletionExceptionOrNull()!!)
    else -> getCompleted()
}
