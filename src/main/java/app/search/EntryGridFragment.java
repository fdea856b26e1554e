/*
 * Shows one home tab's entries from EntryListViewModel in a RecyclerView, syncs the tab's feeds
 * and opens tapped entries. onCreateView builds the views and the adapter. onViewCreated then
 * creates the view model, calls init with the fragment's arguments before observing entries,
 * watches the refresh work tagged with the category and feed ids, and starts a sync of anything
 * not yet synced. A tap stores the entry's bundle in pendingBundle and either shows the main
 * screen's interstitial or opens the entry at once through loadEntries. The preference listener is
 * registered in onResume and removed in onDestroyView.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import animators.EntryItemAnimator;
import app.feed.adapter.EntryListAdapter;
import app.feed.adapter.ItemSource;
import app.listeners.FragmentTask;
import app.model.Entry;
import app.theme.ShareDialogFragment;
import feed.reader.app.R;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;
import utils.AppUtils;
import viewmodel.EntryListViewModel;

/**
 * Entry page of a home tab in the grid and large layouts ("entry_layout_type"): the tab's paged
 * entries in large rows or a grid, pull to refresh running the feed sync, a tap opening the entry
 * (after an interstitial when one is ready) and a long press sharing it.
 */
public class EntryGridFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemSource {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerEmptyErrorView recyclerView;
    public EntryListAdapter adapter;
    public EntryListViewModel viewModel;
    public Bundle pendingBundle;
    /**
     * Read and cleared by loadEntries, which merges it into the ad flag it passes on to the next
     * screen.
     */
    public boolean isInterstitialPending;
    /**
     * Set during field initialisation, so the overridable preferenceKind runs before any subclass
     * constructor body does. An override must therefore return a constant, as
     * EntryStaggeredFragment's 12 does.
     */
    public final FragmentTask refreshCallback = new FragmentTask(preferenceKind(), this);

    /** The FragmentTask kind that routes preference changes to this page. */
    public int preferenceKind() {
        return 8;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // The large layout gives one full-width row per entry. Any other value gives a grid of 3
        // columns on tablets and 2 otherwise.
        if ("layout_type_large".equals(AppUtils.getEntryLayoutType(requireContext()))) {
            return new LinearLayoutManager(requireContext());
        }
        return new GridLayoutManager(requireContext(), AppUtils.isTabletLayout(requireContext()) ? 3 : 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_entry);
        recyclerView = view.findViewById(R.id.rv_entry);
        swipeRefreshLayout.setColorSchemeResources(AppUtils.getThemeColor(requireActivity(), true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColor(requireActivity(), false));
        swipeRefreshLayout.setOnRefreshListener(this);
        // no pull refresh for the tab at position 2, as in EntryListFragment
        swipeRefreshLayout.setEnabled(requireArguments().getInt("position") != 2);
        adapter = new EntryListAdapter(requireActivity(), R.layout.item_entry, this);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(new EntryItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(R.id.view_empty));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same view model survives view recreation. init still
        // runs on each onViewCreated with the same arguments.
        viewModel = new ViewModelProvider(this).get(EntryListViewModel.class);
        viewModel.init(requireArguments());
        // Bound to the view's lifecycle, so list updates stop once the view is destroyed and never
        // reach an old adapter.
        viewModel.entries.observe(getViewLifecycleOwner(), adapter.items::submitList);
        int catId = requireArguments().getInt("cat_id", -1);
        int feedId = requireArguments().getInt("feed_id", -1);
        // Each tag joins a prefix with the id. Category 5, for example, watches
        // tag_cat_feeds_refresh_work5, and a missing cat_id gives a tag ending in -1. The last
        // argument tells StateChangeListener which of the two kinds of work it watches.
        viewModel.workRepository.getWorkInfosByTagLiveData("tag_cat_feeds_refresh_work" + catId).observe(getViewLifecycleOwner(), new StateChangeListener(this, catId, 0));
        viewModel.workRepository.getWorkInfosByTagLiveData("tag_feed_refresh_work" + feedId).observe(getViewLifecycleOwner(), new StateChangeListener(this, feedId, 1));
        // On first display, only feeds or categories not yet synced in this session are synced.
        refreshFeeds(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.registerPrefsListener(requireContext(), refreshCallback);
    }

    @Override
    public void onDestroyView() {
        AppUtils.unregisterPrefsListener(requireContext(), refreshCallback);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A pull syncs again whatever was synced before.
        refreshFeeds(false);
    }

    /** With onlyStale, a feed or category already synced in this session is not synced again. */
    public void refreshFeeds(boolean onlyStale) {
        Bundle args = requireArguments();
        // Nothing runs before onViewCreated has set the view model, and nothing runs for the tab
        // at position 2, matching its disabled pull refresh.
        if (viewModel == null || args.getInt("position") == 2) return;
        int feedId = args.getInt("feed_id", -1);
        int catId = args.getInt("cat_id", -1);
        // A positive feed_id means the page shows a single feed. Otherwise it shows category
        // catId. For example, feed 7 already synced in this session is skipped when onlyStale is
        // set, but is synced on a pull.
        if (feedId > 0) {
            if (!onlyStale || !AppUtils.isFeedRefreshed(requireContext(), feedId)) viewModel.refreshFeed(feedId);
        } else if (!onlyStale || (args.getBoolean("is_refresh_category") && !AppUtils.isCategoryRefreshed(requireContext(), catId))) {
            // On first display, a category syncs only when is_refresh_category is set and it has
            // not yet been synced. A pull always syncs it.
            viewModel.refreshCategory(catId, args.getBoolean("is_category"));
        }
    }

    @Override
    public void onEntryClick(Entry entry, int position) {
        Bundle args = requireArguments();
        // Copies the tab's context and the entry's key fields, so the reader or browser can be
        // opened from the bundle alone, including later from pendingBundle.
        Bundle bundle = new Bundle();
        bundle.putInt("position", args.getInt("position"));
        bundle.putBoolean("is_category", args.getBoolean("is_category"));
        bundle.putInt("cat_id", args.getInt("cat_id"));
        bundle.putString("cat_title", args.getString("cat_title", ""));
        bundle.putInt("feed_id", args.getInt("feed_id"));
        bundle.putString("feed_title", args.getString("feed_title", ""));
        bundle.putInt("entry_id", entry.id);
        bundle.putString("post_id", entry.postId);
        bundle.putString("title", entry.title);
        bundle.putString("thumb_url", entry.thumbUrl);
        bundle.putString("b_url", entry.url);
        bundle.putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1);
        // Kept so the entry can still be opened after the interstitial closes.
        pendingBundle = bundle;
        FragmentActivity activity = requireActivity();
        // Only the main screen can show the ad. On any other host, or when no ad is loaded, the
        // entry opens at once.
        if (activity instanceof MainActivity && ((MainActivity) activity).isInterstitialLoaded()) {
            ((MainActivity) activity).showInterstitial(activity);
        } else {
            loadEntries(bundle);
        }
    }

    @Override
    public void onEntryShare(Entry entry) {
        // The entry url fills both link arguments of the share bundle, and the app's deep-link
        // scheme goes last.
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(AppUtils.createShareBundle(entry.postId, entry.title, entry.url, entry.thumbUrl, entry.url, getString(R.string.deep_link_app_scheme)));
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /** Opens an entry: in the browser when it is marked so, otherwise in the reader. */
    public void loadEntries(Bundle bundle) {
        // The opened screen is told whether an ad came first, taken from this page's flag or from
        // the tab's own argument.
        boolean isInterstitialLoaded = isInterstitialPending || requireArguments().getBoolean("is_interstitial_loaded");
        isInterstitialPending = false;
        // Both are cleared before opening, so a later scroll task that checks pendingBundle for
        // null does not open the same entry again.
        pendingBundle = null;
        if (bundle.getBoolean("is_open_in_browser")) {
            // The in-app web view gets only the entry id, url and ad flag. The custom tab needs
            // just the url.
            if (AppUtils.isUseCustomWebview()) {
                Bundle b = new Bundle();
                b.putInt("entry_id", bundle.getInt("entry_id"));
                b.putString("b_url", bundle.getString("b_url"));
                b.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                AppUtils.openWebView(requireActivity(), b);
            } else {
                AppUtils.openCustomTab(requireActivity(), bundle.getString("b_url"));
            }
            // Entries marked for the browser never reach the reader.
            return;
        }
        Intent intent = new Intent();
        // Tab 2 always uses the single-entry reader, as does the single layout setting. Every
        // other case uses EntryDetailsActivity.
        if (AppUtils.isSingleEntryDetailLayout() || bundle.getInt("position") == 2) {
            intent.setClass(requireContext(), EntryDetailActivity.class);
            intent.putExtra("is_single_layout", true);
        } else {
            intent.setClass(requireContext(), EntryDetailsActivity.class);
        }
        // The whole tap bundle travels as i_bundle, together with the ad flag.
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
        startActivity(intent);
    }
}
