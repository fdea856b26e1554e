/*
 * Shows a paged list of videos for one kind id, read from the local database. When the user has no
 * subscription, remote config can interleave rectangle banner ads or native ads into the list.
 * onCreateView reads kindId, uniqueId and isChannel from saved state or arguments, finds the views
 * and creates the video adapter. onViewCreated wraps that adapter in an ad adapter, or uses it
 * bare if none is chosen or setup throws, then builds the paging pipeline and observes the list
 * and two work-info streams. The lifecycle methods pause, resume and release the ad wrappers, and
 * toAdjustedPosition maps list positions back past inserted ads.
 */
package app.ui.feed

import androidx.recyclerview.widget.RecyclerView.Adapter

import adinit.AdInitializer
import adplacement.AdPlacementConfig
import ads.AdRequestBuilder
import ads.AdStyle
import ads.AdUnit
import app.search.AdLayoutFactory
import app.tasks.AdViewTemplate
import nativeads.AdDataObserver
import nativeads.NativeAdAdapter
import androidx.room.RoomSQLiteQuery

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import androidx.core.view.MenuProvider

import kotlinx.coroutines.asCoroutineDispatcher

import analytics.AnalyticsLogger

import app.ui.adapters.VideoListAdapter as VideoAdapter

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdSize

import dao.VideoDataSourceFactory

import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.ui.activities.MainActivity
import feed.reader.app.ui.view.RecyclerEmptyErrorView

import java.util.Collections
import java.util.concurrent.Executor
import androidx.appcompat.content.res.AppCompatResources
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.recyclerview.widget.DefaultItemAnimator
import config.RemoteConfig
import recycler.HideKeyboardScrollListener

import app.listeners.FragmentTask

import androidx.paging.Config
import callbacks.SetValueObserver
import app.paging.PagingViewModel

import android.preference.PreferenceManager as w_2

import utils.AppUtils

import viewmodels.VideoBoundaryCallback
import viewmodels.VideoListViewModel

/**
 * Fragment that acts as its own swipe-refresh listener and menu provider; onViewCreated needs the
 * views and adapter that onCreateView sets up.
 */
open class VideoListFragment : Fragment(), OnRefreshListener, MenuProvider {

    companion object {
        const val DEFAULT_KIND_ID = 0
    }

    /**
     * Kind whose videos are listed: it binds the database query, suffixes the two work tags and
     * keys the next-page token reset in onRefresh.
     */
    var kindId = 0
    /**
     * Passed with kindId to the boundary callback and to fetchVideos.
     */
    var uniqueId: String? = null
    /**
     * A value of 1 hides subtitles, selects source type 0 and is passed to fetchVideos as true; a
     * bundle without the key yields 1.
     */
    var isChannel = 0
    /**
     * openVideo sets this back to null after opening a video.
     */
    @JvmField
    var pendingBundle: Bundle? = null

    /**
     * Registered as a preference listener on every resume and unregistered in onDestroyView.
     */
    val reloadTask = FragmentTask(14, this)
    var viewModel: VideoListViewModel? = null
    @JvmField
    var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField
    var recyclerView: RecyclerEmptyErrorView? = null
    @JvmField
    var adapter: VideoAdapter? = null
    /**
     * Assigned only after the banner wrapper is fully configured; when set, pause, resume, release
     * and position mapping go through it.
     */
    var adAdapter: AdRequestBuilder? = null
    /**
     * Native wrapper, assigned as soon as it is constructed, before its placement is configured.
     */
    var nativeAdAdapter: NativeAdAdapter? = null
    @JvmField
    var progressBar: ProgressBar? = null
    var emptyView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recycler_list, container, false)
        // Saved state wins over arguments, so values written in onSaveInstanceState survive
        // recreation.
        if (savedInstanceState != null) {
            kindId = savedInstanceState.getInt("kind_id", 0)
            uniqueId = savedInstanceState.getString("unique_id", "")
            isChannel = savedInstanceState.getInt("is_channel", 1)
        } else {
            val arguments = getArguments()
            if (arguments != null) {
                kindId = arguments.getInt("kind_id", 0)
                uniqueId = arguments.getString("unique_id", "")
                isChannel = arguments.getInt("is_channel", 1)
            }
        }

        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        recyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progress_bar)
        emptyView = view.findViewById(R.id.empty_view)
        val emptyIcon: ImageView? = view.findViewById(R.id.empty_icon)
        emptyIcon?.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_youtube_black_24dp))

        val layout = swipeRefresh
        // Colors and the refresh listener are set only if the layout has the swipe view.
        if (layout != null) {
            layout.setColorSchemeResources(AppUtils.getThemeColor(requireContext(), true))
            swipeRefresh!!.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColor(requireContext(), false))
            swipeRefresh!!.setOnRefreshListener(this)
        }

        val videoAdapter = VideoAdapter(requireContext(), this)
        adapter = videoAdapter
        // Channel lists (isChannel 1) hide subtitles.
        videoAdapter.hideSubtitles = isChannel == 1
        // PREVENT holds back the RecyclerView's own state restoration for this adapter; the scroll
        // position comes back through onViewStateRestored instead.
        videoAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT

        return view
    }

    override fun onDestroyView() {
        // Releases the banner settings and clears their ads and units, then the native fetcher,
        // before the prefs listener is unregistered while the context is still attached.
        val adAdapter = this.adAdapter
        if (adAdapter != null) {
            val strategy = adAdapter.settings
            strategy.release()
            strategy.ads.clear()
            strategy.units.clear()
        }
        val nativeAdAdapter = this.nativeAdAdapter
        if (nativeAdAdapter != null) {
            nativeAdAdapter.fetcher.release()
        }
        AppUtils.unregisterPrefsListener(requireContext(), reloadTask)
        super.onDestroyView()
    }

    override fun onPause() {
        val adAdapter = this.adAdapter
        adAdapter?.pause()
        super.onPause()

        // Posts JobRunnable(this, 0) to run on an animation frame at least 250 ms later, only if
        // the swipe view exists.
        swipeRefresh?.postOnAnimationDelayed(JobRunnable(this, 0), 250L)
    }

    override fun onResume() {
        super.onResume()
        val adAdapter = this.adAdapter
        adAdapter?.resume()
        AppUtils.registerPrefsListener(requireContext(), reloadTask)
    }

    override fun onSaveInstanceState(state: Bundle) {
        // These keys match the ones onCreateView reads back.
        state.putInt("kind_id", kindId)
        state.putString("unique_id", uniqueId)
        state.putInt("is_channel", isChannel)
        // The list position is saved only when a layout manager exists; onViewStateRestored restores it under the
        // same key.
        if (recyclerView != null && recyclerView!!.layoutManager != null) {
            state.putParcelable(
                "parcelable.recycler.layout",
                recyclerView!!.layoutManager!!.onSaveInstanceState()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Reads "has_subscription" from the default shared preferences in private mode;
        // subscribers never get either ad branch.
        val hasSubscription = context.getSharedPreferences(w_2.getDefaultSharedPreferencesName(context), 0).getBoolean("has_subscription", false)
        // Fallback unit id, kept when no configured banner id is found and also used by the native
        // branch.
        var adUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"

        // The rectangle branch runs only when unsubscribed and remote config says "rectangle";
        // otherwise the native check follows, and the plain adapter is the last choice.
        if (!hasSubscription && "rectangle" == RemoteConfig.getInstance().getString("default_admob_ad_type_module_list")) {
            val activity = requireActivity()
            val listAdapter: Adapter<*>? = this.adapter
            try {
                val testDeviceIds = arrayOf("")
                var bannerId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_list")
                // A blank remote id, whitespace included, falls back to the AppUtils rectangle id;
                // if that is empty too, adUnitId keeps its default.
                if (TextUtils.isEmpty(bannerId.trim())) {
                    bannerId = AppUtils.getAdmobBannerRectangleId()
                }
                if (!TextUtils.isEmpty(bannerId)) {
                    adUnitId = bannerId
                }
                val wrapper = AdRequestBuilder()
                wrapper.configure = AdPlacementConfig(1)
                wrapper.adStyle = AdStyle(0)
                AdInitializer(wrapper, activity)
                val firstAdIndex = RemoteConfig.getInstance().getLong("first_ad_index_module_list").toInt()
                // Non-positive config values fall back to defaults: a config of 0 gives first ad
                // at index 2, 10 items between ads and at most 3 ads.
                wrapper.configure.firstAdIndex = if (firstAdIndex <= 0) 2 else firstAdIndex
                val itemsBetweenAds = RemoteConfig.getInstance().getLong("num_of_data_between_ads_module_list").toInt()
                wrapper.configure.itemsBetweenAds = if (itemsBetweenAds > 0) itemsBetweenAds else 10
                val adsLimit = RemoteConfig.getInstance().getLong("ads_limit_module_list").toInt()
                wrapper.configure.adsLimit = if (adsLimit > 0) adsLimit else 3

                // Reuses the unit when exactly one exists, otherwise starts a new AdUnit, sets the
                // id and makes it the only unit.
                var unitConfig = AdUnit()
                val unitConfigs = wrapper.settings.units
                if (unitConfigs.size == 1) {
                    unitConfig = unitConfigs.first()
                }
                unitConfig.unitId = adUnitId
                wrapper.settings.setUnits(Collections.singletonList(unitConfig))
                wrapper.settings.keywords.clear()
                wrapper.settings.keywords.add(testDeviceIds[0])

                val size = AdSize.MEDIUM_RECTANGLE
                // If the list now holds exactly one unit, the MEDIUM_RECTANGLE size is set on that
                // same unit, which then carries both id and size.
                var sizeConfig = AdUnit(null, null)
                val sizeConfigs = wrapper.settings.units
                if (sizeConfigs.size == 1) {
                    sizeConfig = sizeConfigs.first()
                }
                sizeConfig.adSize = size
                wrapper.settings.setUnits(Collections.singletonList(sizeConfig))

                // The data observer on the inner adapter lets the wrapper follow data changes; a
                // null adapter throws here and the catch below falls back.
                wrapper.adapter = listAdapter
                listAdapter!!.registerAdapterDataObserver(AdDataObserver(wrapper, wrapper.configure, wrapper.settings))
                wrapper.initialize()
                wrapper.adStyle = AdStyle(2)
                // An empty unit list is replaced by null.
                if (wrapper.settings.units.size == 0) {
                    wrapper.settings.setUnits(null)
                }
                wrapper.setMode(2)
                adAdapter = wrapper
                // The RecyclerView shows the wrapper, which holds the video adapter inside.
                setupList(wrapper)
            } catch (e: Exception) {
                // Any exception during banner setup leaves the list without ads.
                setupList(this.adapter)
            }
        } else {
            val context1 = requireContext()
            // Same subscription check as above, now for the native ad type.
            if (!context1.getSharedPreferences(w_2.getDefaultSharedPreferencesName(context1), 0).getBoolean("has_subscription", false)
                && "native" == RemoteConfig.getInstance().getString("default_admob_ad_type_module_list")
            ) {
                val activity = requireActivity()
                val listAdapter = this.adapter
                try {
                    var nativeId = RemoteConfig.getInstance().getString("admob_native_id_module_list")
                    if (TextUtils.isEmpty(nativeId)) {
                        nativeId = AppUtils.getAdmobNativeId()
                    }
                    // Uses the remote native id, then the AppUtils id, then the default unit id.
                    val nativeUnitId = if (!TextUtils.isEmpty(nativeId)) nativeId else adUnitId
                    val wrapper = NativeAdAdapter(activity, nativeUnitId)
                    nativeAdAdapter = wrapper
                    val firstAdIndex = RemoteConfig.getInstance().getLong("first_ad_index_module_list").toInt()
                    // Same placement defaults as the banner branch: index 2, 10 between, limit 3.
                    wrapper.placement.firstAdIndex = if (firstAdIndex > 0) firstAdIndex else 2
                    val itemsBetweenAds = RemoteConfig.getInstance().getLong("num_of_data_between_ads_module_list").toInt()
                    nativeAdAdapter!!.placement.itemsBetweenAds = if (itemsBetweenAds > 0) itemsBetweenAds else 10
                    val adsLimit = RemoteConfig.getInstance().getLong("ads_limit_module_list").toInt()
                    nativeAdAdapter!!.placement.adsLimit = if (adsLimit <= 0) 3 else adsLimit
                    // Native ads are drawn with the ad_unified_tiny layout.
                    val layoutContext: AdViewTemplate = AdLayoutFactory(3)
                    layoutContext.layoutId = R.layout.ad_unified_tiny
                    nativeAdAdapter!!.adTemplate = layoutContext
                    // The native wrapper takes the video adapter as its data source.
                    nativeAdAdapter!!.setDataAdapter(listAdapter)
                    setupList(nativeAdAdapter)
                } catch (e: Exception) {
                    setupList(this.adapter)
                }
            } else {
                setupList(this.adapter)
            }
        }

        // Added after setupList, which needs recyclerView non-null.
        recyclerView!!.addOnScrollListener(HideKeyboardScrollListener(1, this))

        // Scoped to the fragment, so the view model outlives view recreation.
        val viewModel = ViewModelProvider(this).get(VideoListViewModel::class.java)
        this.viewModel = viewModel

        // Builds the paged list of the kind's videos from the local database.
        val kindId = this.kindId
        val uniqueId = this.uniqueId
        // Source type 0 for channels, 1 otherwise; both the data source factory and the boundary
        // callback receive it.
        val sourceType = if (isChannel == 1) 0 else 1
        val mainThreadExecutor = ArchTaskExecutor.getMainThreadExecutor()
        val ioThreadExecutor = ArchTaskExecutor.getIOThreadExecutor()
        val videoDao = (viewModel.repository.database as AppDatabase).youtubeVideoDao()
        // One bind argument; index 1 (one-based) takes kindId, so kind 5 lists only rows whose
        // kindId is 5, in ascending id order.
        val query = RoomSQLiteQuery.acquire(
            "SELECT youtube_video.* FROM youtube_video LEFT JOIN mav_module ON (youtube_video.kindId = mav_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC"
        , 1)
        query.bindLong(1, kindId.toLong())
        val dataSourceFactory = VideoDataSourceFactory(videoDao, query, sourceType)
        // Page size 20, prefetch distance 5, placeholders enabled, initial load hint 20.
        val config = Config(20, 5, true, 20)
        ioThreadExecutor.asCoroutineDispatcher()
        // The view model's executor backs both the paging source and the fetch dispatcher.
        val fetchDispatcher = (viewModel.executors.target as Executor).asCoroutineDispatcher()
        // Boundary callback gets kindId, uniqueId and sourceType.
        val boundaryCallback = VideoBoundaryCallback(viewModel, kindId, uniqueId, sourceType)
        val pagingSourceFactory = dataSourceFactory.asPagingSourceFactory(fetchDispatcher)
        val livePagedList = PagingViewModel(config, boundaryCallback, pagingSourceFactory, mainThreadExecutor.asCoroutineDispatcher(), fetchDispatcher)

        val videos = viewModel.videos
        // The paged list feeds viewModel.videos as a mediator source.
        videos.addSource(livePagedList, SetValueObserver(29, videos))

        // Observers use the view lifecycle, so they stop when the view is destroyed; the tags end
        // with the kind id, so kind 5 observes "tag_kind_video_refresh_work5".
        viewModel.videos.observe(viewLifecycleOwner, VideoListObserver(this, 0))
        val workManager = viewModel.workManager
        workManager.getWorkInfosByTagLiveData("tag_kind_video_refresh_work" + this.kindId).observe(viewLifecycleOwner, VideoListObserver(this, 1))
        workManager.getWorkInfosByTagLiveData("tag_kind_load_more_work" + this.kindId).observe(viewLifecycleOwner, VideoListObserver(this, 2))
        // The provider is removed when the view lifecycle ends.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    /**
     * Runs after onViewCreated, so the manager installed by setupList receives the saved state; a
     * missing key restores null.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView!!.layoutManager != null) {
                val savedRecyclerLayoutState =
                    savedInstanceState.getParcelable<Parcelable>("parcelable.recycler.layout")
                recyclerView!!.layoutManager!!.onRestoreInstanceState(savedRecyclerLayoutState)
            }
        }
    }

    /**
     * Does nothing before onViewCreated has set the view model.
     */
    override fun onRefresh() {
        if (viewModel != null) {
            // Resets this kind's stored next-page token, then queues the flag task on the view
            // model's executor before requesting a new fetch.
            AppUtils.setYoutubeNextPageToken(requireContext(), "", kindId)
            val viewModel = viewModel!!
            (viewModel.executors.target as Executor).execute(runnables.ClearYoutubeFetchFlagTask(viewModel, kindId, 7))
            this.viewModel!!.fetchVideos(
                kindId,
                uniqueId,
                isChannel == 1
            )
        }
    }

    /**
     * Adds no menu items of its own; only the host menu is adjusted.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        // Do nothing
    }

    override fun onPrepareMenu(menu: Menu) {
        // Makes the host's menu_layout item visible if the menu has it.
        val menuLayout = menu.findItem(R.id.menu_layout)
        menuLayout?.setVisible(true)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returning false leaves the item for other handlers.
        return false
    }

    fun openVideo(bundle: Bundle) {
        // Builds a short video link from videoId; a live item with a non-empty channelId uses the
        // embedded live-stream link instead, and one with an empty channelId keeps the short link.
        val isLive = bundle.getBoolean("is_live")
        val videoId = bundle.getString("videoId")
        val channelId = bundle.getString("channelId")
        val title = bundle.getString("title")
        var url: String = "https://youtu.be/$videoId"
        if (isLive && !TextUtils.isEmpty(channelId)) {
            url =
                "https://www.youtube-nocookie.com/embed/live_stream?channel=$channelId&modestbranding=1&autoplay=1&rel=0"
        }
        // The cast requires the host activity to be MainActivity.
        val isInterstitialLoaded = (requireActivity() as MainActivity).isInterstitialLoaded()

        val args = Bundle()
        args.putString("b_url", url)
        args.putBoolean("is_interstitial_loaded", isInterstitialLoaded)
        AppUtils.openYoutubePlayer(requireActivity(), args)
        pendingBundle = null
        // Logs the title and chosen url with the source tag "c".
        AnalyticsLogger.logEntryOpened(requireContext(), title, url, "c")
    }

    /**
     * Maps a position in the wrapped list to the video adapter's position, trying the banner
     * wrapper first; with no wrapper, no fetched native ads or any exception, the input comes back
     * unchanged.
     */
    fun toAdjustedPosition(position: Int): Int {
        var mAdjustedPosition = position
        try {
            if (adAdapter != null) return adAdapter!!.configure.toOriginalPosition(mAdjustedPosition,
                adAdapter!!.settings.getLoadedAdCount(),
                adAdapter!!.adapter.itemCount
            )
            else if (nativeAdAdapter != null) {
                return if (nativeAdAdapter!!.fetcher.getFetchedAdCount() == 0) mAdjustedPosition else
                    nativeAdAdapter!!.placement.toOriginalPosition(mAdjustedPosition,
                        nativeAdAdapter!!.getAdCount(),
                        nativeAdAdapter!!.adapter.itemCount
                    )
            }
        } catch (e: Exception) {
        }
        return mAdjustedPosition
    }

    /**
     * Accepts a wrapper or the plain adapter; a null recyclerView throws.
     */
    fun setupList(adapter: Adapter<*>?) {
        val view = recyclerView
        // Every call replaces the layout manager and animator, so this must run before onViewStateRestored restores
        // the saved layout state.
        view!!.layoutManager = LinearLayoutManager(requireContext())
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        recyclerView!!.setEmptyView(emptyView)
    }
}
