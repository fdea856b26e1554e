package app.paging

import androidx.lifecycle.LiveData
import androidx.paging.InitialPagedList as PageList
import androidx.paging.LegacyPagingSource as WrappedSource
import androidx.paging.PagedList
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher as Dispatcher
import kotlinx.coroutines.CoroutineDispatcher as ExecutorDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope as Scope
import kotlinx.coroutines.launch

typealias PagingConfig = PagedList.Config
typealias PageData = PagedList<Any>
typealias PagingSourceFactory = () -> PagingSource<Int, Any>
typealias SourceProvider = () -> PagingSource<Int, Any>

/**
 * LiveData of paged data that is loaded again from the paging source factory when it becomes active.
 */
class PagingViewModel(
        val pagingConfig: PagingConfig,
        val requestManager: PagedList.BoundaryCallback<*>?,
        pagingSourceFactory: PagingSourceFactory,
        mainDispatcher: ExecutorDispatcher,
        fetchDispatcher: ExecutorDispatcher
) : LiveData<PageData>(
        PageList(
                GlobalScope,
                mainDispatcher,
                fetchDispatcher,
                pagingConfig,
                null)) {

    val scope: Scope = GlobalScope
    val pagingSourceFactory: SourceProvider = pagingSourceFactory
    val mainDispatcher: Dispatcher = mainDispatcher
    val fetchDispatcher: Dispatcher = fetchDispatcher
    val invalidationHandler: () -> Unit = { restartCollection(true) }

    var collectJob: Job? = null
    var currentValue: PageData

    init {
        // Take the initial value the superclass was constructed with
        var value = getValue()
        // The superclass stores a marker object when no value is set; it is mapped to null here so
        // the cast below fails loudly instead of yielding the marker.
        if (value == null) {
            value = null
        }
        // The constructor always passes a PageList, so this non-null assertion holds as long as
        // that argument stays non-null.
        currentValue = (value as PageData?)!!
    }

    override fun onActive() {
        restartCollection(false)
    }

    /**
     * With force false an existing collection is kept, so becoming active again does not reload;
     * force true cancels the running job first so only one collection runs at a time.
     */
    fun restartCollection(force: Boolean) {
        val cj = collectJob
        when {
            // There's an existing collection block
            cj != null -> {
                if (!force) {
                    return
                }
                // Cancel existing collection
                cj.cancel()
            }
        }

        // Start a new collection
        // The job runs on the fetch dispatcher in the app-wide scope, so it is not cancelled with
        // any screen and must be cancelled here when restarting.
        collectJob = scope.launch(fetchDispatcher) { refresh() }
    }

    /**
     * A new paging source from the factory (invalidating it restarts the collection), its first
     * page around the current list's last key, and a new list posted in place of the current one.
     */
    private suspend fun refresh() {
        currentValue.pagingSource.unregisterInvalidatedCallback(invalidationHandler)
        val pagingSource = pagingSourceFactory()
        pagingSource.registerInvalidatedCallback(invalidationHandler)
        if (pagingSource is WrappedSource) {
            pagingSource.setPageSize(pagingConfig.pageSize)
        }
        val lastKey = currentValue.lastKey as Int?
        val params = PagingSource.LoadParams.Refresh(lastKey, pagingConfig.initialLoadSizeHint, pagingConfig.enablePlaceholders)
        val result = pagingSource.load(params)
        if (result is PagingSource.LoadResult.Page) {
            val pagedList = PagedList.create(pagingSource, result, scope, mainDispatcher, fetchDispatcher,
                    @Suppress("UNCHECKED_CAST") (requestManager as PagedList.BoundaryCallback<Any>?), pagingConfig, lastKey)
            currentValue = pagedList
            postValue(pagedList)
        }
    }
}
