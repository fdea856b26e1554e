package app.paging

import androidx.lifecycle.LiveData
import coroutines.AppScope
import coroutines.BaseJob
import coroutines.Builders
import coroutines.Dispatcher
import coroutines.ExecutorDispatcher
import coroutines.Job
import coroutines.JobCancelledException
import coroutines.Scope
import functions.SourceProvider
import support.InvalidationCallback

/**
 * LiveData of paged data that is loaded again from the paging source factory when it becomes active.
 */
class PagingViewModel(
        val pagingConfig: PagingConfig,
        val requestManager: com.bumptech.glide.d_2?,
        pagingSourceFactory: PagingSourceFactory,
        mainDispatcher: ExecutorDispatcher,
        fetchDispatcher: ExecutorDispatcher
) : LiveData<PageData>(
        PageList(
                WrappedSource(mainDispatcher, SourceSelector(2)),
                AppScope.instance,
                mainDispatcher,
                fetchDispatcher,
                null,
                pagingConfig,
                Page.empty,
                null)) {

    val scope: Scope = AppScope.instance
    val pagingSourceFactory: SourceProvider = pagingSourceFactory
    val mainDispatcher: Dispatcher = mainDispatcher
    val fetchDispatcher: Dispatcher = fetchDispatcher
    val invalidationHandler = InvalidationCallback(8, this)

    var collectJob: Job? = null
    var currentValue: PageData

    init {
        com.facebook.internal.m_2(12, this)

        // Take the initial value the superclass was constructed with
        var value = e
        // The superclass stores a marker object when no value is set; it is mapped to null here so
        // the cast below fails loudly instead of yielding the marker.
        if (value === LiveData.k) {
            value = null
        }
        // The constructor always passes a PageList, so this non-null assertion holds as long as
        // that argument stays non-null.
        currentValue = (value as PageData?)!!
    }

    override fun f() {
        restartCollection(false)
    }

    /**
     * With force false an existing collection is kept, so becoming active again does not reload;
     * force true cancels the running job first so only one collection runs at a time.
     */
    fun restartCollection(force: Boolean) {
        val cj = collectJob as BaseJob?
        when {
            // There's an existing collection block
            cj != null -> {
                if (!force) {
                    return
                }
                // Cancel existing collection
                cj.cancelWith(JobCancelledException(cj.cancellationMessage(), null, cj))
            }
        }

        // Start a new collection
        val task = RefreshTask(this, null)
        // The job runs on the fetch dispatcher in the app-wide scope, so it is not cancelled with
        // any screen and must be cancelled here when restarting.
        collectJob = Builders.launch(scope, fetchDispatcher, task)
    }
}
