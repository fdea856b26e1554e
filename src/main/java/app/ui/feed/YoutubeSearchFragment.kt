/*
 * Shows YouTube search results that are paged out of a Room table, and fills that table by
 * scraping result HTML with CSS selectors taken from remote config. A query comes from saved
 * state, from the launching intent's "i_bundle", or from the SearchView in the activity menu.
 * startSearch resets paging state and enqueues a unique WorkManager job, and onViewCreated
 * observes the paged results LiveData and the work infos for two work tags. A hidden WebView is
 * created in onCreateView and torn down in onDestroyView. The preference keys
 * "youtube_next_page_token" and "is_youtube_searching" are read and written by startSearch, and
 * the searching flag is also cleared in onDestroy.
 */
package app.ui.feed

import app.ui.adapters.VideoListAdapter as SearchResultsAdapter
import app.ui.adapters.SuggestionCursorAdapter as SuggestionsAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.QueryFocusListener as FocusChangeListener
import app.search.ActionExpandListener as MenuExpandListener
import app.util.async.ValidationUtils
import callbacks.SetValueObserver
import org.jsoup.select.Elements
import common.SuggestionClickListener
import androidx.work.ExistingWorkPolicy
import app.listeners.EntryWebViewClient
import app.listeners.FragmentTask
import config.RemoteConfig
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import app.model.VideoEntry
import androidx.arch.core.executor.ArchTaskExecutor
import feed.reader.app.MyApplication
import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.model.youtube.YoutubeWebSearch
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker
import web.LongClickBlocker as LongClickHandler
import app.dispatch.CallbackHolder as SearchQueryListener
import androidx.core.view.MenuProvider
import android.database.MatrixCursor
import androidx.paging.Config
import app.paging.PagingViewModel
import search.SuggestionListener
import android.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import recycler.HideKeyboardScrollListener
import dao.VideoDataSourceFactory
import tasks.BackgroundTask
import utils.AppUtils
import viewmodel.SearchBoundaryCallback
import viewmodel.YoutubeSearchViewModel
import analytics.AnalyticsLogger
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequest.Builder as OneTimeWorkRequestBuilder
import androidx.work.Data
import androidx.work.WorkManager
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import org.jsoup.parser.Parser
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * As a MenuProvider it gets the activity menu so it can wire up the search action, and as a
 * SuggestionListener it receives suggestion lists for the search box.
 */
class YoutubeSearchFragment : Fragment(), MenuProvider, SuggestionListener {

    companion object {
        const val MODE_NONE = 0

        @JvmStatic
        fun parseKeyValuePairs(array: ArrayList<String>?): HashMap<String, String>? {
            try {
                val map = HashMap<String, String>()
                if (array != null && array.isNotEmpty()) {
                    for (item in array) {
                        if (!TextUtils.isEmpty(item)) {
                            val value = item.trim()
                            if (value.contains(":")) {
                                // A limit of 2 keeps any further colons inside the value, so a
                                // value such as a URL with "http:" stays whole.
                                val keyValue = value.split(":", limit = 2)
                                val key = keyValue[0].trim()
                                val entryValue = keyValue[1].trim()
                                map[key] = entryValue
                            }
                        }
                    }
                    if (map.isNotEmpty()) {
                        return map
                    }
                }
            } catch (ignored: Exception) {

            }
            return null
        }

        @JvmStatic
        fun saveSearchResults(context: Context, search: YoutubeWebSearch, el: Elements) {
            val videosList: MutableList<VideoEntry> = ArrayList()

            for (item in el) {
                try {
                    var title = ""
                    // When an element's text is empty, its title attribute is tried before moving
                    // on to the next match.
                    if (!TextUtils.isEmpty(search.title) && item.select(search.title).isNotEmpty()) {
                        for (element in item.select(search.title)) {
                            val v = element.text()
                            if (!TextUtils.isEmpty(v)) {
                                title = v
                                break
                            } else {
                                val t = element.attr("title")
                                if (!TextUtils.isEmpty(t)) {
                                    title = t
                                    break
                                }
                            }
                        }
                    }

                    var duration = ""
                    if (!TextUtils.isEmpty(search.duration) && item.select(search.duration).isNotEmpty()) {
                        for (element in item.select(search.duration)) {
                            val v = element.text()
                            if (!TextUtils.isEmpty(v)) {
                                duration = v
                                break
                            }
                        }
                    }

                    var url = ""
                    if (!TextUtils.isEmpty(search.url) && item.select(search.url).isNotEmpty()) {
                        for (element in item.select(search.url)) {
                            // The "abs:href" key makes jsoup resolve a relative href against the
                            // document's base URI, so a link like "/watch?v=x" becomes absolute
                            // and can pass the scheme check below.
                            val value = element.attr("abs:href")
                                .trim()
                            if (!TextUtils.isEmpty(value)) {
                                url = value
                                break
                            }
                        }
                    }

                    var channel = ""
                    if (!TextUtils.isEmpty(search.channel) && item.select(search.channel).isNotEmpty()) {
                        for (element in item.select(search.channel)) {
                            val v = element.text().trim()
                            // Requiring more than one character drops single-character texts such
                            // as separators.
                            if (!TextUtils.isEmpty(v) && v.length > 1) {
                                channel = v
                                break
                            }
                        }
                    }

                    var views = ""
                    if (!TextUtils.isEmpty(search.views) && item.select(search.views).isNotEmpty()) {
                        for (element in item.select(search.views)) {
                            val v = element.text().trim()
                            if (!TextUtils.isEmpty(v) && v.length > 1) {
                                views = v
                                break
                            }
                        }
                    }

                    var date = ""
                    if (!TextUtils.isEmpty(search.date) && item.select(search.date).isNotEmpty()) {
                        for (element in item.select(search.date)) {
                            val v = element.text().trim()
                            if (!TextUtils.isEmpty(v) && v.length > 1) {
                                date = v
                                break
                            }
                        }
                    }

                    var metadata = ""
                    if (!TextUtils.isEmpty(search.metadata) && item.select(search.metadata).isNotEmpty()) {
                        val meta: MutableList<String> = ArrayList()
                        for (element in item.select(search.metadata)) {
                            val e = element.text().trim()
                            if (!TextUtils.isEmpty(e)) {
                                // Texts equal to the channel, ignoring case, are left out so the
                                // channel is not shown twice. For example, ["1M views", "2 days
                                // ago"] joins to "1M views • 2 days ago".
                                if (!e.equals(channel, ignoreCase = true) && e.length > 1) {
                                    meta.add(e)
                                }
                            }
                        }
                        if (meta.isNotEmpty()) {
                            metadata = TextUtils.join(" • ", meta)
                        }
                    }

                    // The thumbnail URL is built from whatever id is extracted, but it is only
                    // stored when the entry passes the scheme check.
                    val videoId = AppUtils.extractYoutubeId(url)
                    val thumb = "http://img.youtube.com/vi/$videoId/0.jpg"
                    // Items with an empty or non-absolute url fail this check and are not saved.
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        val entry = VideoEntry()
                        entry.videoId = videoId
                        entry.title = title
                        entry.duration = duration
                        entry.thumbUrl = thumb
                        entry.channel = channel
                        entry.date = date
                        entry.views = views
                        entry.metadata = metadata
                        videosList.add(entry)
                    }
                } catch (ignored: Exception) {

                }
            }
            if (videosList.isNotEmpty()) {
                val repo = (context.applicationContext as MyApplication).getRepository()
                repo.saveYoutubeSearchResults(videosList)
            }
        }

        @JvmStatic
        fun startSearch(fragment: YoutubeSearchFragment, searchText: String) {
            if (!TextUtils.isEmpty(searchText) && searchText.length > 1) {
                // fragment.viewModel is dereferenced with !!, so this must run after onViewCreated
                // has set it.
                fragment.searchQuery = searchText
                AppUtils.setYoutubeNextPageToken(fragment.requireContext(), "")
                fragment.viewModel!!.reset()
                AppUtils.setYoutubeSearching(fragment.requireContext(), false)
                val vm = fragment.viewModel!!
                vm.query = searchText
                val applicationContext = vm.getContext().applicationContext
                val nextPageToken = AppUtils.getPreferences(applicationContext)
                    .getString("youtube_next_page_token", "")
                // Only start a new search when none is running and no further page is pending
                if (!applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), 0)
                        .getBoolean("is_youtube_searching", false) && TextUtils.isEmpty(nextPageToken)
                ) {
                    // The flag is set before enqueuing, so a second call made while this work runs
                    // is stopped by the guard above.
                    AppUtils.setYoutubeSearching(applicationContext, true)
                    val map = HashMap<String, Any>()
                    map["search_query"] = searchText
                    map["is_load_more"] = false
                    val data = Data(map)
                    data.toByteArray()
                    // The tag is what onViewCreated observes, and the unique name with REPLACE
                    // makes a new request cancel and replace any pending or running work of the
                    // same name.
                    val builder = OneTimeWorkRequestBuilder(YoutubeSearchWorker::class.java)
                    builder.setInputData(data)
                    val request = builder.addTag("tag_video_search_work")
                        .build()
                    WorkManager.getInstance(applicationContext)
                        .beginUniqueWork("video_search_work", ExistingWorkPolicy.REPLACE, request)
                        .enqueue()
                }
                AnalyticsLogger.logSearch(fragment.requireContext(), searchText)
            }
        }
    }

    /**
     * Set in onViewCreated, reset in onDestroy, and used by startSearch.
     */
    @JvmField
    var viewModel: YoutubeSearchViewModel? = null
    @JvmField
    var resultAdapter: SearchResultsAdapter? = null
    @JvmField
    var searchQuery: String? = null
    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var webContainer: FrameLayout? = null
    @JvmField
    var webView: WebView? = null
    @JvmField
    var loadingIndicator: ProgressBar? = null
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var suggestionsAdapter: SuggestionsAdapter? = null
    @JvmField
    var handler: Handler? = null
    /**
     * Read from the launching intent and used in openVideo.
     */
    @JvmField
    var interstitialLoaded: Boolean = false
    /**
     * Consumed by openVideo, which resets it to false on every call.
     */
    @JvmField
    var interstitialJustShown: Boolean = false
    /**
     * Makes only the first onPrepareMenu submit the restored query. Later calls just put the text
     * back.
     */
    @JvmField
    var firstQueryPending: Boolean = true
    /**
     * Cleared each time a video is opened.
     */
    @JvmField
    var pendingBundle: Bundle? = null
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    @JvmField
    val prefsListener = FragmentTask(15, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Saved state wins over the launching intent. When the intent has extras, it must carry
        // "i_bundle", because the !! throws otherwise.
        val view = inflater.inflate(R.layout.fragment_youtube_search, container, false);
        if (bundle != null) {
            searchQuery = bundle.getString("search_query", "")
        } else {
            val intent = requireActivity().intent
            if (intent != null && intent.extras != null) {
                val b = intent.getBundleExtra("i_bundle")!!
                searchQuery = b.getString("search_query", "")
                interstitialLoaded = b.getBoolean("is_interstitial_loaded", false)
            }
        }
        recyclerView = view.findViewById(R.id.search_results)
        loadingIndicator = view.findViewById(R.id.initial_loading_progress)
        progressBar = view.findViewById(R.id.progress_bar)
        val context = requireContext()
        resultAdapter = SearchResultsAdapter(context, this)
        resultAdapter!!.hideSubtitles = false
        // With PREVENT, the RecyclerView holds back restoring its saved scroll position for as
        // long as the adapter keeps this policy.
        resultAdapter!!.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.isVerticalScrollBarEnabled = true
        recyclerView!!.adapter = resultAdapter
        // Setting up the WebView is wrapped in try, so if it fails, webView stays null and the
        // result list still works.
        try {
            webContainer = view.findViewById(R.id.web_container)
            val appContext = requireContext().applicationContext
            // The WebView uses the application context and is added invisibly. Clearing the
            // container first keeps a recreated view from stacking WebViews.
            webView = WebView(appContext)
            val vp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView!!.layoutParams = vp
            webContainer!!.removeAllViews()
            webContainer!!.addView(webView)
            webContainer!!.visibility = View.INVISIBLE
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookies are enabled for this WebView only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            val ua = AppUtils.getUserAgent(requireContext())
            val def =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36"
            // Falls back to a fixed desktop browser string when AppUtils returns no user agent.
            val userAgent = if (TextUtils.isEmpty(ua)) def else ua
            val settings = webView!!.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.userAgentString = userAgent
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.setSupportMultipleWindows(false)
            // Images are not loaded, pop-up windows are refused and media needs a user gesture,
            // which keeps the hidden page light.
            settings.loadsImagesAutomatically = false
            settings.mediaPlaybackRequiresUserGesture = true
            webView!!.isHapticFeedbackEnabled = false
            webView!!.setOnLongClickListener(LongClickHandler(4))
            WebView.setWebContentsDebuggingEnabled(false)
            webView!!.webViewClient = EntryWebViewClient(this)
        } catch (ignored: Exception) {

        }
        return view
    }

    /**
     * Resetting the view model and clearing the searching flag stops a later startSearch from
     * being blocked by a search this fragment started. Pending handler callbacks are dropped, and
     * the preference listener registered in onResume is removed.
     */
    override fun onDestroy() {
        if (viewModel != null) {
            viewModel!!.reset()
        }
        AppUtils.setYoutubeSearching(requireContext(), false)

        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }

        AppUtils.unregisterPrefsListener(requireContext(), prefsListener)
        super.onDestroy()
    }

    /**
     * The WebView is detached from its container, cleared, blanked with about:blank, paused and
     * then destroyed. It is set to null so the null check here skips it on any later call. Errors
     * are swallowed so super.onDestroyView still runs.
     */
    override fun onDestroyView() {
        try {
            if (webContainer != null && webView != null) {
                webContainer!!.removeAllViews()
                webView!!.clearHistory()
                webView!!.clearCache(true)
                webView!!.loadUrl("about:blank")
                webView!!.onPause()
                webView!!.removeAllViews()
                webView!!.destroyDrawingCache()
                webView!!.destroy()
                webView = null
            }
        } catch (ignored: Exception) {

        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the progress bar whenever the fragment leaves the foreground.
        progressBar?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        AppUtils.registerPrefsListener(requireContext(), prefsListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the query is saved. onCreateView reads it back under the same key.
        outState.putString("search_query", searchQuery)
    }

    /**
     * Builds a paging pipeline over every row of youtube_search and feeds it into the view model's
     * searchResults. The observers are bound to viewLifecycleOwner so they stop when the view is
     * destroyed. If building the pipeline throws, searchResults gets no source, but the observers
     * below are still attached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        recyclerView!!.addOnScrollListener(HideKeyboardScrollListener(2, this))
        val vm = ViewModelProvider(this).get(YoutubeSearchViewModel::class.java)
        viewModel = vm
        try {
            val db = vm.repository.database as AppDatabase
            val dao = db.youtubeSearchDao()
            val querySql = "SELECT * FROM youtube_search"
            val sq = RoomSQLiteQuery.acquire(querySql, 0)
            val factory = VideoDataSourceFactory(dao, sq, 1)
            // Uses a page size of 20, a prefetch distance of 5, placeholders enabled and an
            // initial load hint of 20.
            val cfg = Config(20, 5, true, 20)
            val ioExec = ArchTaskExecutor.getIOThreadExecutor()
            ioExec.asCoroutineDispatcher()
            val fetchExec = vm.executors.target as Executor
            val fetchDispatcher = fetchExec.asCoroutineDispatcher()
            val boundaryCallback = SearchBoundaryCallback(vm)
            val pagingSourceFactory = factory.asPagingSourceFactory(fetchDispatcher)
            val mainExec = ArchTaskExecutor.getMainThreadExecutor()
            val mainDispatcher = mainExec.asCoroutineDispatcher()
            // The pager runs its callbacks on the main thread and fetches on the view model's
            // executor.
            val pager = PagingViewModel(cfg, boundaryCallback, pagingSourceFactory, mainDispatcher, fetchDispatcher)
            val results = vm.searchResults
            // Adds the pager as a source of the searchResults mediator, so its pages reach the
            // observer below.
            results.addSource(pager, SetValueObserver(29, results))
        } catch (ignored: Exception) {

        }
        val current = viewModel!!
        current.searchResults.observe(viewLifecycleOwner, ObserverTask(this, 0))
        val wm = current.workManager
        // Two tags are observed, one for new searches (the tag startSearch uses) and one for
        // load-more work.
        wm.getWorkInfosByTagLiveData("tag_video_search_work")
            .observe(viewLifecycleOwner, ObserverTask(this, 1))
        wm.getWorkInfosByTagLiveData("tag_search_load_more_work")
            .observe(viewLifecycleOwner, ObserverTask(this, 2))
        // Tying the menu provider to viewLifecycleOwner removes it when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Does nothing
    }

    override fun onPrepareMenu(menu: Menu) {
        // Expands the search action and wires up its listeners. onPrepareMenu can run many times,
        // and each call reattaches the listeners and makes a new suggestions adapter.
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchItem.expandActionView()
            searchItem.setOnActionExpandListener(MenuExpandListener(1, this))
            searchView = searchItem.actionView as SearchView?
            if (searchView != null) {
                val ytHint = getString(R.string.hint_search_youtube)
                val dash = getString(R.string.yt_dash)
                // The hint joins two string resources with an em dash.
                searchView!!.queryHint = "$ytHint \u2014 $dash"
                searchView!!.setOnQueryTextListener(SearchQueryListener(11, this))
                searchView!!.setOnQueryTextFocusChangeListener(
                    FocusChangeListener(1, this)
                )
                suggestionsAdapter = SuggestionsAdapter(requireContext())
                searchView!!.setSuggestionsAdapter(suggestionsAdapter)
                searchView!!.setOnSuggestionListener(SuggestionClickListener(this, searchView))
                // Passing true as the submit flag to setQuery submits the query once. Afterwards,
                // setQuery only restores the text.
                val apply = firstQueryPending
                if (!TextUtils.isEmpty(searchQuery)) {
                    if (searchView != null) {
                        searchView!!.setQuery(searchQuery, apply)
                    }
                }
                firstQueryPending = false
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false leaves menu item selections to other handlers.
        return false
    }

    fun openVideo(b: Bundle) {
        // Builds a short youtu.be link from videoId. A live item that has a channelId opens the
        // no-cookie live_stream embed for that channel instead.
        val isLive = b.getBoolean("is_live")
        val videoId = b.getString("videoId")
        val channelId = b.getString("channelId")
        val title = b.getString("title")
        var url = ValidationUtils.concat("https://youtu.be/", videoId)
        if (isLive && !TextUtils.isEmpty(channelId)) {
            url = ValidationUtils.wrap(
                "https://www.youtube-nocookie.com/embed/live_stream?channel=",
                channelId,
                "&modestbranding=1&autoplay=1&rel=0"
            )
        }
        // Because && binds tighter than ||, this is (config flag && justShown) || loaded. For
        // example, loaded=false with both the config flag and justShown true gives true, and
        // loaded=true gives true whatever the others are.
        val showFlag =
            RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && interstitialJustShown || interstitialLoaded
        interstitialJustShown = false
        val argsNow = Bundle()
        argsNow.putString("b_url", url)
        argsNow.putBoolean("is_interstitial_loaded", showFlag)
        AppUtils.openYoutubePlayer(requireActivity(), argsNow)
        pendingBundle = null
        AnalyticsLogger.logEntryOpened(requireContext(), title, url, "g")
    }

    fun loadSearchPage(query: String?) {
        // Despite its name, query holds the page HTML, which is parsed with baseUrl so relative
        // links resolve. The selectors come from the remote-config JSON. A null query throws, and
        // the method returns without starting any work when the root or the list selector finds
        // nothing.
        val json = RemoteConfig.getInstance().getString("youtube_search_json")
        val gson = Gson()
        val search: YoutubeWebSearch = gson.fromJson(json, YoutubeWebSearch::class.java)
        val baseUrl = search.baseUrl
        val doc = Parser.htmlParser().parseInput(query!!, baseUrl)
        val el = doc.selectFirst(search.root)
        if (el != null) {
            val elm = el.select(search.list)
            if (elm.isEmpty()) {
                return
            }
            val bgExecutor = Executors.newSingleThreadExecutor()
            val threadPoolExecutor = Executors.newFixedThreadPool(3)
            val mainHandler = Handler(Looper.getMainLooper())
            // The single-thread executor runs one BackgroundTask with the matched elements.
            // shutdown lets that task finish and then ends the thread.
            bgExecutor.execute(BackgroundTask(this, search, elm, 18))
            bgExecutor.shutdown()
        }
    }

    /** Shows the suggestions fetched for the typed text (TaskRunner kind 11) under the search box. */
    override fun onSuggestions(suggestions: List<String>) {
        // Returns without doing anything until onPrepareMenu has created the adapter.
        val adapter = suggestionsAdapter ?: return
        val cursor = MatrixCursor(adapter.columns)
        for ((i, suggestion) in suggestions.withIndex()) {
            // Each row holds the index and the text, so ["cats", "cars"] becomes rows (0, "cats")
            // and (1, "cars"). changeCursor swaps in the new cursor and closes the old one.
            cursor.addRow(arrayOf<Any>(i, suggestion))
        }
        adapter.changeCursor(cursor)
    }
}
