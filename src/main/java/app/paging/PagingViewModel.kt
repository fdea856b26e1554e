package app.paging

import androidx.lifecycle.LiveData
import androidx.paging.InitialPagedList
import androidx.paging.LegacyPagingSource
import androidx.paging.PagedList
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

typealias PagingSourceFactory = () -> PagingSource<Int, Any>
typealias SourceProvider = () -> PagingSource<Int, Any>

/**
 * LiveData of paged data that is loaded again from the paging source factory when it becomes active.
 */
class PagingViewModel(
        val pagingConfig: PagedList.Config,
        val requestManager: PagedList.BoundaryCallback<*>?,
        pagingSourceFactory: PagingSourceFactory,
        mainDispatcher: CoroutineDispatcher,
        fetchDispatcher: CoroutineDispatcher
) : LiveData<PagedList<Any>>(
        InitialPagedList(
                GlobalScope,
                mainDispatcher,
                fetchDispatcher,
                pagingConfig,
                null)) {

    val scope: CoroutineScope = GlobalScope
    val pagingSourceFactory: SourceProvider = pagingSourceFactory
    val mainDispatcher: CoroutineDispatcher = mainDispatcher
    val fetchDispatcher: CoroutineDispatcher = fetchDispatcher
    val invalidationHandler: () -> Unit = { restartCollection(true) }

    var collectJob: Job? = null
    var currentValue: PagedList<Any>

    init {
        // Take the initial value the superclass was constructed with
        var value = getValue()
        // The superclass stores a marker object when no value is set; it is mapped to null here so
        // the cast below fails loudly instead of yielding the marker.
        if (value == null) {
            value = null
        }
        // The constructor always passes an InitialPagedList, so this non-null assertion holds as long as
        // that argument stays non-null.
        currentValue = (value as PagedList<Any>?)!!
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
        if (pagingSource is LegacyPagingSource) {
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
