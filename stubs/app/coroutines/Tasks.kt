// Stand-in for the kotlinx launch call that R8 outlined in paging's LegacyPageFetcher (TelemetryReporter): runs the
// load task in the scope on the dispatcher.
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Tasks {
    @JvmStatic
    fun launch(scope: CoroutineScope?, dispatcher: CoroutineDispatcher?, task: Runnable): Job =
        scope!!.launch(dispatcher!!) { task.run() }
}
