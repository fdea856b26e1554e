/*
 * Shows the paged entry list for one feed, one category or the tab at position 2, as chosen by the
 * fragment arguments. In onViewCreated it wraps the list adapter in a banner-ad helper, a
 * native-ad adapter or nothing. It then gets the view model, feeds its entries into the adapter
 * and clears the refresh spinner whenever the feed or category refresh work changes. refreshFeeds
 * starts that work, either only when not yet refreshed or forced by pull-to-refresh. openEntry
 * opens an entry, and request code 101 brings control back to onActivityResult, which scrolls to
 * the saved position after mapping it past ad slots.
 */
package app.search;

import analytics.AnalyticsLogger;

import android.preference.PreferenceManager;

import config.RemoteConfig;

import app.listeners.FragmentTask;

import utils.AppUtils;

import viewmodel.EntryListViewModel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import ads.AdRequestBuilder;
import ads.AdUnitSettings;
import ads.AdUnit;
import ads.AdUnitList;
import ads.AdStyle;

import nativeads.NativeAdAdapter;
import nativeads.AdDataObserver;

import adplacement.AdPlacementConfig;

import adinit.AdInitializer;

import app.tasks.AdViewTemplate;

import runnables.MarkEntryReadTask;

import app.feed.adapter.EntryListAdapter;

import feed.reader.app.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdSize;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryListFragment extends Fragment implements OnRefreshListener {


    /**
     * Written back as the saved feed or category list position once that position has been used,
     * so each saved value is applied only once.
     */
    public static final int FIRST_POSITION = 0;
    public EntryListViewModel viewModel;
    public AdRequestBuilder adManager;
    public NativeAdAdapter nativeAdAdapter;

    /**
     * Cleared to null by openEntry after each opened entry.
     */
    public Bundle pendingBundle = null;
    /**
     * Read and reset to false by openEntry; it only counts when the check_interstitial_just_shown
     * config flag is on.
     */
    public boolean isInterstitialPending;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView recyclerView;
    public EntryListAdapter adapter;

    public View emptyView;

    /**
     * Registered with the preference listeners in onResume and unregistered in onDestroyView.
     */
    public final FragmentTask refreshCallback = new FragmentTask(9, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code openEntry uses for the detail activities, so only returns from
        // those restore the scroll.
        if (Integer.valueOf(requestCode).equals(101)) {
            int position = requireArguments().getInt("position");
            int feedId = requireArguments().getInt("feed_id", -1);
            int catId = requireArguments().getInt("cat_id", -1);

            // scroll list to previous position after returning from entry detail
            if (!AppUtils.isSingleEntryDetailLayout() && !Integer.valueOf(position).equals(2)) {
                // The feed id wins over the category id; with neither above 0 the list is not
                // moved. The stored value is an entry position, so it is mapped to an adapter
                // position that counts the ad slots before it, then reset to FIRST_POSITION.
                if (feedId > 0) {
                    int savedPosition = AppUtils.getFeedListPosition(requireContext(), feedId);
                    int adjustedPos = toAdjustedPosition(savedPosition);
                    if (recyclerView != null) recyclerView.scrollToPosition(adjustedPos);
                    AppUtils.setFeedListPosition(requireContext(), feedId, FIRST_POSITION);
                } else if (catId > 0) {
                    int savedPosition = AppUtils.getCategoryListPosition(requireContext(), catId);
                    int adjustedPos = toAdjustedPosition(savedPosition);
                    if (recyclerView != null) recyclerView.scrollToPosition(adjustedPos);
                    AppUtils.setCategoryListPosition(requireContext(), catId, FIRST_POSITION);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_entry);
        recyclerView = view.findViewById(R.id.rv_entry);
        emptyView = view.findViewById(R.id.view_empty);
        swipeRefresh.setColorSchemeResources(AppUtils.getThemeColor(requireActivity(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColor(requireActivity(), false));
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefresh.setOnRefreshListener(this);
        // Built here so that onViewCreated can wrap it with ads before the view model starts
        // sending pages to it.
        adapter = new EntryListAdapter(requireActivity(), this);
        // Sets the policy to PREVENT and notifies the adapter right after construction, before
        // the adapter is attached.
        adapter.setStateRestorationPolicy(
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        int position = requireArguments().getInt("position");
        // no pull refresh for the tab at position 2
        swipeRefresh.setEnabled(!Integer.valueOf(position).equals(2));
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Releases and empties the banner ad units and their loaded ads so none outlive the view;
        // onRefresh does the same before a forced reload.
        if (adManager != null) {
            AdUnitSettings settings = adManager.settings;
            settings.release();
            settings.ads.clear();
            settings.units.clear();
        }
        if (nativeAdAdapter != null) nativeAdAdapter.fetcher.release();
        AppUtils.unregisterPrefsListener(requireContext(), refreshCallback);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (adManager != null) adManager.resume();
        super.onPause();
        // The delay is 250 ms. Posting on the animation lets the resume settle before a sync
        // starts (unless the page has left by then), and refreshFeeds(true) skips feeds that are already refreshed.
        if (swipeRefresh != null) swipeRefresh.postOnAnimationDelayed(() -> { if (isAdded()) refreshFeeds(true); }, 250);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) adManager.pause();
        AppUtils.registerPrefsListener(requireContext(), refreshCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter must be attached before the view model is observed, since the entries
        // observer submits pages to adapter.items. The banner and native checks exclude each
        // other, as the ad type config can match only one of "rectangle" and "native".
        boolean isEntryListBanner = shouldShowEntryListBanner();
        if(isEntryListBanner){
            applyAdapterWithBannerAds();
        }else{
            applyAdapterWithNativeOrWithoutAds();
        }

        viewModel = (EntryListViewModel) new androidx.lifecycle.ViewModelProvider(this).get(EntryListViewModel.class);
        viewModel.init(requireArguments());

        viewModel.entries.observe(getViewLifecycleOwner(), pagingData -> adapter.items.submitList(pagingData));

        // getInt without a default gives 0 when the key is absent, so here a missing category or
        // feed id builds its tag with id 0 rather than the -1 used elsewhere.
        int catId = requireArguments().getInt("cat_id");
        String workTag = com.onesignal.ThemeCodes.prefixed(catId, "tag_cat_feeds_refresh_work");
        // Any change to the matching work list stops the spinner, whatever state the work is in.
        viewModel.workRepository.getWorkInfosByTagLiveData(workTag).observe(getViewLifecycleOwner(), s -> swipeRefresh.setRefreshing(false));

        int feedId = requireArguments().getInt("feed_id");
        // For feed id 42 the tag is "tag_feed_refresh_work42".
        String workTag2 = "tag_feed_refresh_work" + feedId;
        viewModel.workRepository.getWorkInfosByTagLiveData(workTag2).observe(getViewLifecycleOwner(), s -> swipeRefresh.setRefreshing(false));

        // The initial load syncs only a feed or category not yet marked refreshed.
        refreshFeeds(true);
    }

    /**
     * Subscribers never get banners. The tab at position 2, a single feed or a refreshable
     * category list need only the ad type "rectangle"; other lists also need
     * show_ads_entry_list_categories to be true. For example, a category with is_refresh_category
     * false and that flag false shows no banner.
     */
    private boolean shouldShowEntryListBanner(){
        Context context = requireContext();
        String prefsName = PreferenceManager.getDefaultSharedPreferencesName(context);
        if (!context.getSharedPreferences(prefsName, 0).getBoolean("has_subscription", false)) {
            int fragment = requireArguments().getInt("position");
            int feedId = requireArguments().getInt("feed_id", -1);
            boolean isShowCatFeed = requireArguments().getBoolean("is_refresh_category");

            if (Integer.valueOf(fragment).equals(2) || feedId > 0 || isShowCatFeed) {
                return "rectangle".equals(RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list"));
            } else {
                return "rectangle".equals(RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list")) &&
                        RemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories");
            }
        }
        return false;
    }

    /**
     * Same rules as shouldShowEntryListBanner, but matching the ad type "native".
     */
    private boolean shouldShowEntryListNative(){
        Context context = requireContext();
        if (!context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).getBoolean("has_subscription", false)) {
            int fragment = requireArguments().getInt("position");
            int feedId = requireArguments().getInt("feed_id", -1);
            boolean isShowCatFeed = requireArguments().getBoolean("is_refresh_category");

            if (Integer.valueOf(fragment).equals(2) || feedId > 0 || isShowCatFeed) {
                return "native".equals(RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list"));
            } else {
                return "native".equals(RemoteConfig.getInstance().getString("default_admob_ad_type_entry_list")) &&
                        RemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories");
            }
        }
        return false;
    }


    /**
     * Builds a banner-ad helper around the list adapter and attaches it. Any exception on the way
     * attaches the plain adapter instead, and adManager then stays null because it is assigned
     * only after every step succeeds, so position mapping passes values through unchanged.
     */
    private void applyAdapterWithBannerAds() {
        FragmentActivity activity = requireActivity();
        try {
            String[] keywords = {""};
            String adUnitId, adUnitIdRectangle;
            // The unit id comes from remote config, then from AppUtils, then from a fixed default,
            // each tried only when the one before is empty.
            adUnitIdRectangle = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_list");
            if (TextUtils.isEmpty(adUnitIdRectangle.trim())) adUnitIdRectangle = AppUtils.getAdmobBannerRectangleId();
            if (TextUtils.isEmpty(adUnitIdRectangle)) adUnitIdRectangle = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
            adUnitId = adUnitIdRectangle;

            AdRequestBuilder builder = new AdRequestBuilder();
            builder.configure = new AdPlacementConfig(1);
            builder.adStyle = new AdStyle(0);
            new AdInitializer(builder, activity);

            int firstBannerAdIndex = (int) RemoteConfig.getInstance().getLong("first_ad_index_entry_list");
            // Config values of 0 or below fall back to defaults: first ad at index 2, 10 entries
            // between ads, at most 3 ads.
            if (firstBannerAdIndex <= 0) firstBannerAdIndex = 2;
            builder.configure.firstAdIndex = firstBannerAdIndex;

            int numberOfDataBtAds = (int) RemoteConfig.getInstance().getLong("num_of_data_between_ads_entry_list");
            if (numberOfDataBtAds <= 0) numberOfDataBtAds = 10;
            builder.configure.itemsBetweenAds = numberOfDataBtAds;

            int adsLimitEntryList = (int) RemoteConfig.getInstance().getLong("ads_limit_entry_list");
            if (adsLimitEntryList <= 0) adsLimitEntryList = 3;
            builder.configure.adsLimit = adsLimitEntryList;

            // reuse the only configured ad unit, if there is one, when setting the unit id
            AdUnitSettings settings = builder.settings;
            AdUnit unit = new AdUnit();
            AdUnitList units = settings.units;
            // Reusing the single existing unit keeps its other settings; with zero or several
            // units a fresh one is used. The unit list is then replaced with just that unit.
            if (units.size() == 1) unit = units.first();
            unit.unitId = adUnitId;
            builder.settings.setUnits((List) Collections.singletonList(unit));
            builder.settings.keywords.clear();
            builder.settings.keywords.add(keywords[0]);

            // same for the ad size
            AdSize size = AdSize.MEDIUM_RECTANGLE;
            AdUnitSettings sizeSettings = builder.settings;
            AdUnit sizedUnit = new AdUnit(null, null);
            AdUnitList sizedUnits = sizeSettings.units;
            if (sizedUnits.size() == 1) sizedUnit = sizedUnits.first();
            sizedUnit.adSize = size;
            builder.settings.setUnits((List) Collections.singletonList(sizedUnit));

            builder.adapter = adapter;
            // Registered on the inner adapter so the helper sees changes to the entry data.
            adapter.registerAdapterDataObserver(new AdDataObserver(builder, builder.configure, builder.settings));

            builder.initialize();
            builder.adStyle = new AdStyle(1);
            if (builder.settings.units.size() == 0) builder.settings.setUnits(null);
            builder.setMode(2);

            adManager = builder;
            applyAdapter(builder);
        } catch (Exception ignored) {
            applyAdapter(adapter);
        }
    }



    /**
     * Attaches a native-ad adapter wrapping the list adapter when shouldShowEntryListNative allows
     * it; otherwise, or after any exception, the plain adapter is attached.
     */
    private void applyAdapterWithNativeOrWithoutAds() {
        boolean isEntryListNative = shouldShowEntryListNative();
        if(isEntryListNative){
            FragmentActivity activity = requireActivity();
            try {
                getString(R.string.admob_native_id_entry_list);
                String adUnitId;
                String admobNativeId = RemoteConfig.getInstance().getString("admob_native_id_entry_list");
                // An empty remote config id falls back to the AppUtils native id.
                adUnitId = TextUtils.isEmpty(admobNativeId) ? AppUtils.getAdmobNativeId() : admobNativeId;
                nativeAdAdapter = new NativeAdAdapter(activity, adUnitId);

                int firstNativeAdIndex = (int) RemoteConfig.getInstance().getLong("first_ad_index_entry_list");
                // Same defaults as the banner path: 2, 10 and 3 for config values of 0 or below.
                if (firstNativeAdIndex <= 0) firstNativeAdIndex = 2;
                nativeAdAdapter.placement.firstAdIndex = firstNativeAdIndex; // first native ad index

                int numberOfDataBtAds = (int) RemoteConfig.getInstance().getLong("num_of_data_between_ads_entry_list");
                if (numberOfDataBtAds <= 0) numberOfDataBtAds = 10;
                nativeAdAdapter.placement.itemsBetweenAds = numberOfDataBtAds; // data Item between ad

                int adsLimitEntryList = (int) RemoteConfig.getInstance().getLong("ads_limit_entry_list");
                if (adsLimitEntryList <= 0) adsLimitEntryList = 3;
                nativeAdAdapter.placement.adsLimit = adsLimitEntryList; // ads limit

                // The ad template points at R.layout.entry_ads.
                AdViewTemplate adTemplate = new AdLayoutFactory(1);
                adTemplate.layoutId = R.layout.entry_ads;
                nativeAdAdapter.adTemplate = adTemplate;
                // The native adapter wraps the list adapter, which keeps the entries; the wrapper
                // is what the RecyclerView gets.
                nativeAdAdapter.setDataAdapter(adapter);
                applyAdapter(nativeAdAdapter);
            } catch (Exception ignored) {
                applyAdapter(adapter);
            }
        }else{
            applyAdapter(adapter);
        }
    }


    @Override
    public final void onRefresh() {
        if (adManager != null) {
            AdUnitSettings settings = adManager.settings;
            settings.release();
            settings.ads.clear();
            settings.units.clear();
        }
        if (nativeAdAdapter != null) nativeAdAdapter.fetcher.release();
        refreshFeeds(false);
    }

    /**
     * Maps an entry position to its RecyclerView position by adding the ad slots placed before it.
     * The banner helper is checked first and uses its loaded ad count; the native adapter uses its
     * own ad count. With no ad wrapper, or if mapping throws, the input comes back unchanged, so 7
     * stays 7.
     */
    public final int toAdjustedPosition(int entryPosition) {
        try {
            if (adManager != null) return adManager.configure.toAdapterPosition(entryPosition, adManager.settings.getLoadedAdCount());
            else if (nativeAdAdapter != null) return nativeAdAdapter.placement.toAdapterPosition(entryPosition, nativeAdAdapter.getAdCount());
        } catch (Exception ignored) {
        }

        return entryPosition;
    }

    /**
     * Inverse of toAdjustedPosition, also given the inner adapter's item count. A native adapter
     * that has fetched no ads has no slots to remove, so the position is returned as is.
     */
    public final int toEntryPosition(int adapterPosition) {
        try {
            if (adManager != null) return adManager.configure.toOriginalPosition(adapterPosition, adManager.settings.getLoadedAdCount(), adManager.adapter.getItemCount());
            else if (nativeAdAdapter != null) {
                if (nativeAdAdapter.fetcher.getFetchedAdCount() == 0) return adapterPosition;
                return nativeAdAdapter.placement.toOriginalPosition(adapterPosition, nativeAdAdapter.getAdCount(), nativeAdAdapter.adapter.getItemCount());
            }
        } catch (Exception ignored) {
        }
        return adapterPosition;
    }

    /**
     * Reads position, entry_id, title, b_url and is_open_in_browser from the row's bundle. Browser
     * entries open in the app web view or a custom tab and are marked read on a worker thread;
     * others go to a detail activity with request code 101.
     */
    public final void openEntry(Bundle bundle) {
        Intent intent = new Intent();
        int position = bundle.getInt("position");
        int entryId = bundle.getInt("entry_id");
        String title = bundle.getString("title");
        String bUrl = bundle.getString("b_url");
        boolean isOpenInBrowser = bundle.getBoolean("is_open_in_browser");
        // && binds tighter than ||: the flag is true when the fragment argument
        // is_interstitial_loaded is set, or when the config check is on and an interstitial is
        // pending. The pending flag is reset so it counts for one opening only.
        boolean isInterstitialLoaded = RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && isInterstitialPending || requireArguments().getBoolean("is_interstitial_loaded");
        isInterstitialPending = false;
        if (isOpenInBrowser) {
            if (AppUtils.isUseCustomWebview()) {
                Bundle b = new Bundle();
                b.putInt("entry_id", entryId);
                b.putString("b_url", bUrl);
                b.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                AppUtils.openWebView(requireActivity(), b);
            } else {
                AppUtils.openCustomTab(requireActivity(), bUrl);
            }
            // A single-thread executor runs the read marking off the main thread; shutdown lets
            // that task finish and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            executor.execute(new MarkEntryReadTask(this, entryId, 5));
            executor.shutdown();
        } else {
            // The tab at position 2 always uses the single detail layout, marked with
            // is_single_layout.
            if (AppUtils.isSingleEntryDetailLayout() || Integer.valueOf(position).equals(2)) {
                intent.setClass(requireContext(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
            } else {
                intent.setClass(requireContext(), EntryDetailsActivity.class);
            }
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
            // The result comes back to onActivityResult, which restores the list position.
            startActivityForResult(intent, 101);
        }
        pendingBundle = null;
        // Logged for both browser and in-app openings.
        AnalyticsLogger.logEntryOpened(requireContext(), title, bUrl, "m");
    }

    /**
     * Does nothing until onViewCreated has set viewModel, and never refreshes the tab at position
     * 2. With shouldSync true, a feed with id above 0 is refreshed only if not yet marked
     * refreshed, and a category only when is_refresh_category is set and it too is not yet
     * refreshed. With shouldSync false the refresh always runs: the feed when its id is above 0,
     * otherwise the category, even with cat_id -1 when that argument is missing.
     */
    public final void refreshFeeds(boolean shouldSync) {
        if (viewModel != null) {
            int position = requireArguments().getInt("position");
            int feedId = requireArguments().getInt("feed_id", -1);
            int catId = requireArguments().getInt("cat_id", -1);
            boolean isCategory = requireArguments().getBoolean("is_category");
            boolean isShowCatFeed = requireArguments().getBoolean("is_refresh_category");
            if (shouldSync) {
                if (!Integer.valueOf(position).equals(2)) {
                    if (feedId > 0) {
                        if (!AppUtils.isFeedRefreshed(requireContext(), feedId)) {
                            viewModel.refreshFeed(feedId);
                        }
                    } else if (isShowCatFeed) {
                        if (!AppUtils.isCategoryRefreshed(requireContext(), catId))
                            viewModel.refreshCategory(catId, isCategory);
                    }
                }
            } else {
                if (!Integer.valueOf(position).equals(2)) {
                    if (feedId > 0) {
                        viewModel.refreshFeed(feedId);
                    } else {
                        viewModel.refreshCategory(catId, isCategory);
                    }
                }
            }
        }
    }

    /**
     * Needs recyclerView from onCreateView. Each call sets a fresh linear layout manager and
     * default animator, attaches the given adapter or wrapper, and hands over emptyView for the
     * empty state.
     */
    public final void applyAdapter(RecyclerView.Adapter adapterWrapper) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setEmptyView(emptyView);
    }
}
