/*
 * Shows search results for feed entries as a paged list and starts the search itself as background
 * work. When the view is created it builds a paging pipeline over the entry_search table, whose
 * lists feed the view model's searchResults, and it also observes the work tagged for searching.
 * runSearch stores the query, clears old results and enqueues one unique worker with the query and
 * an optional feed id. The query survives recreation through the saved-state bundle and is put
 * back into the SearchView when the menu is prepared.
 */
package app.search

import app.feed.adapter.EntryListAdapter
import animators.EntryItemAnimator
import kotlinx.coroutines.asCoroutineDispatcher
import dao.EntrySearchSourceFactory
import androidx.arch.core.executor.ArchTaskExecutor
import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.service.feed.FeedSearchWorker
import feed.reader.app.ui.view.RecyclerEmptyErrorView
import app.encoder.ThreadPoolHolder
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.paging.DataSource
import app.paging.PagingViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.listeners.FragmentTask
import utils.AppUtils
import viewmodels.SearchViewModel
import analytics.AnalyticsLogger
import androidx.work.Data
import androidx.work.OneTimeWorkRequest.Builder as WorkRequestBuilder
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.concurrent.Executor

@Suppress("DEPRECATION")
open class SearchFragment : Fragment(), MenuProvider {

    lateinit var viewModel: SearchViewModel
    lateinit var adapter: EntryListAdapter
    lateinit var emptyErrorView: RecyclerEmptyErrorView
    var searchView: SearchView? = null
    lateinit var progressBar: ProgressBar
    @JvmField
    var query: String? = null
    val dbChangeListener = FragmentTask(11, this)
    var feedArguments: Bundle? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val args = arguments
        // Arguments are kept only when present and non-empty, so runSearch sends a feed id only in
        // that case.
        if (args?.isEmpty == false) {
            this.feedArguments = arguments
        }
    }

    override fun onCreateView(inflater: LayoutInflater, vg: ViewGroup?, bundle: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_search, vg, false)

        if (bundle != null) {
            // A missing key gives an empty query, which onPrepareMenu then leaves out of the
            // SearchView.
            query = bundle.getString(PREF_KEY, "")
        }
        // The non-null assertions throw at once if the layout lacks either view.
        emptyErrorView = rootView.findViewById<RecyclerEmptyErrorView>(R.id.recyclerEmptyErrorView)!!
        progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)!!

        val context = requireContext()
        adapter = EntryListAdapter(context, this)
        // With PREVENT, RecyclerView holds back restoring its scroll state while this adapter
        // keeps that policy.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT

        emptyErrorView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = EntryItemAnimator()
            adapter = this@SearchFragment.adapter
        }
        return rootView
    }

    override fun onDestroy() {
        viewModel.clearResults()
        super.onDestroy()
    }

    override fun onDestroyView() {
        AppUtils.unregisterPrefsListener(requireContext(), dbChangeListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.registerPrefsListener(requireContext(), dbChangeListener)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Saved under the same key that runSearch uses for the worker's input data.
        bundle.putString(PREF_KEY, query)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val fragmentModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        this.viewModel = fragmentModel

        val dao = (fragmentModel.databaseHolder.value as AppDatabase).searchEntryDao()
        // Acquires a query with zero bind arguments; GROUP BY url keeps one row per URL, and rows
        // are ordered newest first by dateMillis.
        val roomQuery = { argCount: Int, sql: String -> RoomSQLiteQuery.acquire(sql, argCount) }(0,
                "SELECT id, feedId, postId, title, feedTitle, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser, timeStamp FROM entry_search GROUP BY url ORDER BY dateMillis DESC")
        val dataSourceFactory = EntrySearchSourceFactory(dao, roomQuery, 0)
        // By value this gives page size 20, prefetch distance 20 and an initial load hint of 60
        // (20 * 3); the constant names do not match the setters they feed.
        val pagingConfig = PagedList.Config.Builder().setPageSize(INITIAL_LOAD).setPrefetchDistance(PAGE_SIZE).setInitialLoadSizeHint(PREFETCH_DISTANCE).build()

        val backgroundExecutor = ArchTaskExecutor.getIOThreadExecutor()
        backgroundExecutor.asCoroutineDispatcher()
        // This cast throws ClassCastException if the holder's value is not an ExecutorService.
        val fetchDispatcher = (fragmentModel.executorHolder.value as java.util.concurrent.ExecutorService).asCoroutineDispatcher()
        // Paging sources made from this factory load on the same dispatcher that PagingViewModel
        // uses for fetching.
        val pagingSourceFactory = dataSourceFactory.asPagingSourceFactory(fetchDispatcher)
        val uiExecutor = ArchTaskExecutor.getMainThreadExecutor().asCoroutineDispatcher() as kotlinx.coroutines.ExecutorCoroutineDispatcher

        // A null boundary callback means nothing extra is requested when the list reaches either
        // end of the loaded data.
        val pagingViewModel = PagingViewModel(
                pagingConfig, null, pagingSourceFactory, uiExecutor, fetchDispatcher)
        val searchResults = fragmentModel.searchResults
        // MediatorLiveData observes the paging LiveData only while searchResults is active, so the
        // PagingViewModel's onActive and its first load follow the observer registered below.
        searchResults.addSource(pagingViewModel, searchResults::setValue)

        viewModel.searchResults.observe(viewLifecycleOwner, DataObserver(this, 0))
        // This tag must match the one added to the request in runSearch, or no work states reach
        // the observer.
        viewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work").observe(viewLifecycleOwner, DataObserver(this, 1))

        // Tied to the view lifecycle, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onPrepareMenu(menu: Menu) {
        val searchMenuItem = menu.findItem(R.id.menu_search)
        // Nothing is set up if the menu has no search item.
        if (searchMenuItem == null) {
            return
        }

        searchMenuItem.expandActionView()

        searchMenuItem.setOnActionExpandListener(ActionExpandListener(0, this))
        searchView = searchMenuItem.actionView as SearchView?
        searchView?.run {
            setOnQueryTextListener(ThreadPoolHolder(4, this@SearchFragment))
            setOnQueryTextFocusChangeListener(QueryFocusListener(0, this@SearchFragment))

            if (!TextUtils.isEmpty(query)) {
                // Passing false restores the text without submitting it, so no new search starts.
                searchView?.setQuery(query, false)
            }
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) { }

    /**
     * Returning false leaves every item unconsumed for other handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean { return false }

    companion object {
        const val DEFAULT_VALUE = 0
        private const val PREF_KEY = "search_query"
        private const val INITIAL_LOAD = 20
        /**
         * (20 * 3) is already an Int; the toInt() call does not change it.
         */
        private const val PREFETCH_DISTANCE = (INITIAL_LOAD * 3).toInt()
        private const val PAGE_SIZE = INITIAL_LOAD

        // Shortened preview of the text, at most 156 characters plus an ellipsis
        @JvmStatic
        fun sanitizeText(text: String?): String {
            // Example: a 3000-character input is cut to its first 2048 characters, parsed as HTML
            // into plain text, and if that text has 500 characters the result is its first 156
            // plus an ellipsis, 157 in all.
            return when {
                text == null || TextUtils.isEmpty(text) -> ""
                text.length > 2048 -> {
                    val truncateText = text.substring(0, 2048)
                    try {
                        val content = org.jsoup.parser.Parser.htmlParser().parseInput(truncateText, "").text()
                        return if (content.length > 156) {
                            "${content.substring(0, 156)}\u2026"
                        } else content
                    } catch (ignored: Exception) { "" }
                }
                else -> {
                    try {
                        val content = org.jsoup.parser.Parser.htmlParser().parseInput(text, "").text()
                        return if (content.length > 156) {
                            "${content.substring(0, 156)}\u2026"
                        } else content
                    } catch (ignored: Exception) { "" }
                }
            }
        }

        @JvmStatic
        fun runSearch(rf: SearchFragment, text: String?) {
            // Single-character queries are ignored: "a" does nothing, while "ab" starts a search.
            if (text != null && !TextUtils.isEmpty(text) && text.length > 1) {
                rf.query = text
                rf.viewModel.clearResults()

                val viewModel = rf.viewModel
                val feedArguments = rf.feedArguments

                val context = viewModel.getApplication<android.app.Application>().applicationContext
                val searchData = mutableMapOf<String, Any>(PREF_KEY to text)
                if (feedArguments?.isEmpty == false) {
                    // Bundle.getInt returns 0 when the key is absent.
                    val feedId = feedArguments.getInt("feed_id")
                    searchData["feed_id"] = feedId
                }
                val inputData = Data(searchData)
                Data.toByteArrayInternal(inputData)

                val request = WorkRequestBuilder(FeedSearchWorker::class.java).run {
                    setInputData(inputData)
                    addTag("tag_x_feed_search_work")
                }.build()

                WorkManager.getInstance(context)
                        .beginUniqueWork("feed_x_search_work_name", ExistingWorkPolicy.REPLACE, request).enqueue()

                AnalyticsLogger.logSearch(rf.requireContext(), text)
            }
        }
    }
}
