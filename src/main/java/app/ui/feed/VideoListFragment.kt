package app.ui.feed

import A0.Q_2

import B0.p
import B0.s_2

import K0.j_2

import R.q_2

import T5.J_2

import U0.z_2

import adapters.VideoAdapter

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

import androidx.fragment.app.r_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.internal.k_2
import com.google.android.gms.ads.AdSize

import dao.VideoDataSourceFactory

import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.ui.activities.MainActivity
import feed.reader.app.ui.view.RecyclerEmptyErrorView

import java.util.Collections
import java.util.concurrent.Executor

import k5.i_2

import app.paging.F_2
import app.paging.S_2
import app.paging.x_2

import r0.w_2

import utils.AppUtils

import viewmodels.VideoBoundaryCallback
import viewmodels.VideoListViewModel

open class VideoListFragment : r_2(), j_2, q_2 {

    companion object {
        const val DEFAULT_KIND_ID = 0
    }

    var kindId = 0
    var uniqueId: String? = null
    var isChannel = 0
    var pendingBundle: Bundle? = null

    val reloadTask = i_2(14, this)
    var viewModel: VideoListViewModel? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var recyclerView: RecyclerEmptyErrorView? = null
    var adapter: VideoAdapter? = null
    var adAdapter: K1.a_2? = null
    var nativeAdAdapter: J1.i_2? = null
    var progressBar: ProgressBar? = null
    var emptyView: View? = null

    override fun O(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recycler_list, container, false)
        if (savedInstanceState != null) {
            kindId = savedInstanceState.getInt("kind_id", 0)
            uniqueId = savedInstanceState.getString("unique_id", "")
            // The channel flag defaults to 1, so a missing key is treated as a channel feed and
            // gives the adapter live mode.
            isChannel = savedInstanceState.getInt("is_channel", 1)
        } else {
            val arguments = f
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
        emptyIcon?.setImageDrawable(z3.b_2.k(d0(), R.drawable.ic_youtube_black_24dp))

        val layout = swipeRefresh
        if (layout != null) {
            layout.setColorSchemeResources(AppUtils.getRefreshColor(f0(), true))
            swipeRefresh!!.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColor(f0(), false))
            swipeRefresh!!.setOnRefreshListener(this)
        }

        val videoAdapter = VideoAdapter(f0(), this)
        adapter = videoAdapter
        videoAdapter.isYoutubeLive = isChannel == 1
        videoAdapter.c = 3
        videoAdapter.a.g()

        return view
    }

    override fun Q() {
        val adAdapter = this.adAdapter
        if (adAdapter != null) {
            val strategy = adAdapter.e
            strategy.a()
            strategy.d.clear()
            strategy.i.clear()
        }
        val nativeAdAdapter = this.nativeAdAdapter
        if (nativeAdAdapter != null) {
            nativeAdAdapter.e.a()
        }
        AppUtils.unregisterListener(f0(), reloadTask)
        E = true
    }

    override fun U() {
        val adAdapter = this.adAdapter
        adAdapter?.v()
        E = true

        // The delayed post is tied to the refresh view and is skipped when that view is missing.
        swipeRefresh?.postOnAnimationDelayed(JobRunnable(this, 0), 250L)
    }

    override fun W() {
        E = true
        val adAdapter = this.adAdapter
        adAdapter?.x()
        AppUtils.registerListener(f0(), reloadTask)
    }

    override fun X(state: Bundle) {
        state.putInt("kind_id", kindId)
        state.putString("unique_id", uniqueId)
        state.putInt("is_channel", isChannel)
        // The list position is saved only when a layout manager exists; b0 restores it under the
        // same key.
        if (recyclerView != null && recyclerView!!.layoutManager != null) {
            state.putParcelable(
                "parcelable.recycler.layout",
                recyclerView!!.layoutManager!!.d0()
            )
        }
    }

    override fun a0(view: View, savedInstanceState: Bundle?) {
        val context = f0()
        val hasSubscription = context.getSharedPreferences(w_2.a(context), 0).getBoolean("has_subscription", false)
        var adUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00"

        if (!hasSubscription && "rectangle" == p4.c_2.c().e("default_admob_ad_type_module_list")) {
            val activity = d0()
            val listAdapter: Q_2? = this.adapter
            try {
                val testDeviceIds = arrayOf("")
                var bannerId = p4.c_2.c().e("admob_banner_id_rectangle_module_list")
                if (TextUtils.isEmpty(bannerId.trim())) {
                    bannerId = AppUtils.getDefaultBannerAdId()
                }
                if (!TextUtils.isEmpty(bannerId)) {
                    adUnitId = bannerId
                }
                val wrapper = K1.a_2()
                wrapper.g = G2.d_2(1)
                wrapper.h = K1.f_2(0)
                I3.d_2(wrapper, activity)
                val firstAdIndex = p4.c_2.c().d("first_ad_index_module_list").toInt()
                // Ad placement values fall back when the remote value is not positive: first ad at
                // index 2, 10 items between ads, at most 3 ads.
                wrapper.g.b = if (firstAdIndex <= 0) 2 else firstAdIndex
                val itemsBetweenAds = p4.c_2.c().d("num_of_data_between_ads_module_list").toInt()
                wrapper.g.a = if (itemsBetweenAds > 0) itemsBetweenAds else 10
                val adsLimit = p4.c_2.c().d("ads_limit_module_list").toInt()
                wrapper.g.c = if (adsLimit > 0) adsLimit else 3

                var unitConfig = K1.d_2()
                val unitConfigs = wrapper.e.i
                // An existing single unit config is reused and overwritten; otherwise a fresh one
                // is built, and the list is replaced with just this one.
                if (unitConfigs.size == 1) {
                    unitConfig = unitConfigs.h()
                }
                unitConfig.a = adUnitId
                wrapper.e.e(Collections.singletonList(unitConfig))
                wrapper.e.f.clear()
                // The device list is cleared and then given exactly the first entry of the local
                // array.
                wrapper.e.f.add(testDeviceIds[0])

                val size = AdSize.MEDIUM_RECTANGLE
                var sizeConfig = K1.d_2(null, null)
                val sizeConfigs = wrapper.e.i
                if (sizeConfigs.size == 1) {
                    sizeConfig = sizeConfigs.h()
                }
                sizeConfig.b = size
                wrapper.e.e(Collections.singletonList(sizeConfig))

                wrapper.d = listAdapter
                // The list adapter must be non-null here; a null adapter throws, and the catch
                // block falls back to the plain adapter with no ads.
                listAdapter!!.s(J1.b_2(wrapper, wrapper.g, wrapper.e))
                wrapper.g()
                wrapper.h = K1.f_2(2)
                if (wrapper.e.i.size == 0) {
                    wrapper.e.e(null)
                }
                wrapper.w(2)
                adAdapter = wrapper
                // A failure anywhere in the ad setup still leaves the list attached to the plain
                // adapter.
                setupList(wrapper)
            } catch (e: Exception) {
                setupList(this.adapter)
            }
        } else {
            val context1 = f0()
            if (!context1.getSharedPreferences(w_2.a(context1), 0).getBoolean("has_subscription", false)
                && "native" == p4.c_2.c().e("default_admob_ad_type_module_list")
            ) {
                val activity = d0()
                val listAdapter = this.adapter
                try {
                    var nativeId = p4.c_2.c().e("admob_native_id_module_list")
                    if (TextUtils.isEmpty(nativeId)) {
                        nativeId = AppUtils.getDefaultNativeAdId()
                    }
                    // If both the remote and default native ids are empty, the placeholder banner
                    // id is used instead.
                    val nativeUnitId = if (!TextUtils.isEmpty(nativeId)) nativeId else adUnitId
                    val wrapper = J1.i_2(activity, nativeUnitId)
                    nativeAdAdapter = wrapper
                    val firstAdIndex = p4.c_2.c().d("first_ad_index_module_list").toInt()
                    // Same fallbacks as the banner path: first ad at index 2, 10 items between
                    // ads, at most 3 ads.
                    wrapper.f.b = if (firstAdIndex > 0) firstAdIndex else 2
                    val itemsBetweenAds = p4.c_2.c().d("num_of_data_between_ads_module_list").toInt()
                    nativeAdAdapter!!.f.a = if (itemsBetweenAds > 0) itemsBetweenAds else 10
                    val adsLimit = p4.c_2.c().d("ads_limit_module_list").toInt()
                    nativeAdAdapter!!.f.c = if (adsLimit <= 0) 3 else adsLimit
                    val layoutContext: p = r5.i_2(3)
                    layoutContext.b = R.layout.ad_unified_tiny
                    nativeAdAdapter!!.h = layoutContext
                    nativeAdAdapter!!.w(listAdapter)
                    setupList(nativeAdAdapter)
                } catch (e: Exception) {
                    setupList(this.adapter)
                }
            } else {
                setupList(this.adapter)
            }
        }

        recyclerView!!.j(A0.u_2(1, this))

        val viewModel = k_2(this).k(VideoListViewModel::class.java) as VideoListViewModel
        this.viewModel = viewModel

        // Builds the paged list of the kind's videos from the local database.
        val kindId = this.kindId
        val uniqueId = this.uniqueId
        // The source type is the inverse of the channel flag: 1 (channel) maps to 0, and anything
        // else maps to 1.
        val sourceType = if (isChannel == 1) 0 else 1
        val mainThreadExecutor = n.b_2.c
        val ioThreadExecutor = n.b_2.d
        val videoDao = (viewModel.repository.database as AppDatabase).youtubeVideoDao()
        val query = s_2.g(
            1,
            "SELECT youtube_video.* FROM youtube_video LEFT JOIN mav_module ON (youtube_video.kindId = mav_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC"
        )
        // This binds the kind id to the query's single placeholder, so only rows of this kind are
        // paged, in ascending id order.
        query.v(1, kindId.toLong())
        val dataSourceFactory = VideoDataSourceFactory(videoDao, query, sourceType)
        // Pages hold 20 items, with a prefetch distance of 5 and an initial load of 20.
        val config = F_2(20, 5, 20)
        J_2(ioThreadExecutor)
        val fetchDispatcher = J_2(viewModel.executors.diskIO as Executor)
        val boundaryCallback = VideoBoundaryCallback(viewModel, kindId, uniqueId, sourceType)
        val pagingSourceFactory = S_2(fetchDispatcher, q0.i_2(fetchDispatcher, dataSourceFactory))
        val livePagedList = x_2(config, boundaryCallback, pagingSourceFactory, J_2(mainThreadExecutor), fetchDispatcher)

        val videos = viewModel.videos
        videos.k(livePagedList, G3.a_2(29, videos))

        viewModel.videos.d(C(), VideoListObserver(this, 0))
        val workManager = viewModel.workManager
        // The work tags end with the kind id, so each fragment observes only the refresh and
        // load-more work for its own kind.
        workManager.G("tag_kind_video_refresh_work" + this.kindId).d(C(), VideoListObserver(this, 1))
        workManager.G("tag_kind_load_more_work" + this.kindId).d(C(), VideoListObserver(this, 2))
        d0().f(this, C())
    }

    override fun b0(savedInstanceState: Bundle?) {
        E = true
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView!!.layoutManager != null) {
                val savedRecyclerLayoutState =
                    savedInstanceState.getParcelable<Parcelable>("parcelable.recycler.layout")
                recyclerView!!.layoutManager!!.c0(savedRecyclerLayoutState)
            }
        }
    }

    override fun e() {
        if (viewModel != null) {
            // The saved page token is cleared before the refresh, so the next fetch starts from
            // the first page instead of continuing.
            AppUtils.saveNextPageToken(f0(), "", kindId)
            val viewModel = viewModel!!
            (viewModel.executors.diskIO as Executor).execute(H.m_2(viewModel, kindId, 7))
            this.viewModel!!.fetchVideos(
                kindId,
                uniqueId,
                isChannel == 1
            )
        }
    }

    override fun j(menu: Menu, inflater: MenuInflater) {
        // Do nothing
    }

    override fun k(menu: Menu) {
        val menuLayout = menu.findItem(R.id.menu_layout)
        menuLayout?.setVisible(true)
    }

    override fun f(item: MenuItem): Boolean {
        return false
    }

    fun openVideo(bundle: Bundle) {
        val isLive = bundle.getBoolean("is_live")
        val videoId = bundle.getString("videoId")
        val channelId = bundle.getString("channelId")
        val title = bundle.getString("title")
        var url: String = "https://youtu.be/$videoId"
        if (isLive && !TextUtils.isEmpty(channelId)) {
            url =
                "https://www.youtube-nocookie.com/embed/live_stream?channel=$channelId&modestbranding=1&autoplay=1&rel=0"
        }
        val isInterstitialLoaded = (d0() as MainActivity).isInterstitialLoaded()

        val args = Bundle()
        args.putString("b_url", url)
        args.putBoolean("is_interstitial_loaded", isInterstitialLoaded)
        AppUtils.openBrowser(d0(), args)
        // The pending bundle is cleared once the browser has been opened, so the same request is
        // not handled twice.
        pendingBundle = null
        z_2.B(f0(), title, url, "c")
    }

    fun toAdjustedPosition(position: Int): Int {
        var mAdjustedPosition = position
        try {
            if (adAdapter != null) return adAdapter!!.g.e(mAdjustedPosition,
                adAdapter!!.e.d(),
                adAdapter!!.d.d()
            )
            else if (nativeAdAdapter != null) {
                // When the native ad source holds no ads, the position passes through unchanged.
                return if (nativeAdAdapter!!.e.b() == 0) mAdjustedPosition else
                    nativeAdAdapter!!.f.e(mAdjustedPosition,
                        nativeAdAdapter!!.v(),
                        nativeAdAdapter!!.d.d()
                    )
            }
        } catch (e: Exception) {
        }
        // The unadjusted position is returned when no ad wrapper is set or when the adjustment
        // throws.
        return mAdjustedPosition
    }

    fun setupList(adapter: Q_2?) {
        val view = recyclerView
        // Every call replaces the layout manager and animator, so this must run before b0 restores
        // the saved layout state.
        view!!.layoutManager = LinearLayoutManager(f0())
        recyclerView!!.itemAnimator = A0.m_2()
        recyclerView!!.adapter = adapter
        recyclerView!!.setEmptyView(emptyView)
    }
}
