/*
 * Hosts the main tab strip and ViewPager2, and adds the toolbar menu for search and for cycling
 * the entry layout. On view creation it can quadruple the pager's drag threshold through
 * reflection. It also attaches a FragmentAction that handles tab reselection, queues a background
 * task bound to a weak reference of this fragment, and adds itself as a menu provider tied to the
 * view lifecycle. The preference listener is registered on resume and removed, with the tab
 * listener, when the view is destroyed.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import feed.reader.app.R;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntrySearchActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.FragmentRef;

import app.listeners.FragmentTask;

import utils.AppUtils;

import config.RemoteConfig;

public class FeedTabsFragment extends Fragment implements MenuProvider {


    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public final FragmentTask refreshCallback = new FragmentTask(10, this);
    public final FragmentAction tabChangeListener = new FragmentAction(0, this);


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_tabs, container, false);
        viewPager = view.findViewById(R.id.vp_entry_list);
        tabLayout = view.findViewById(R.id.app_tab_layout);
        return view;
    }

    @Override
    public final void onDestroyView() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabChangeListener);
            // Dropping the reference after removing the listener keeps this fragment from holding
            // the destroyed view's tab strip.
            tabLayout = null;
        }
        AppUtils.unregisterPrefsListener(requireContext(), refreshCallback);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.registerPrefsListener(requireContext(), refreshCallback);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The host must be MainActivity or the cast throws. The app bar is expanded with animation
        // each time the fragment starts.
        AppBarLayout appBarLayout = ((MainActivity) requireActivity()).appBarLayout;
        if (appBarLayout != null) appBarLayout.setExpanded(true, true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        boolean isLightTheme = AppUtils.getThemeName(requireContext()).equals("LIGHT");
        view.findViewById(R.id.shadow).setVisibility(isLightTheme ? View.VISIBLE : View.GONE);
        // Reaches the private RecyclerView inside ViewPager2 and multiplies its touch slop by 4,
        // for example from 8 px to 32 px, so a swipe must travel four times farther before the
        // pager drags. If either field is not found, the exception is swallowed and the default
        // slop stays.
        if (RemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity")) {
            try {
                Field recyclerField = ViewPager2.class.getDeclaredField("mRecyclerView");
                recyclerField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerField.get(viewPager);
                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                int touchSlop = ((Integer) touchSlopField.get(recyclerView)).intValue() * 4;
                touchSlopField.set(recyclerView, Integer.valueOf(touchSlop));
            } catch (Exception ignored) {
            }
        }

        tabLayout.addOnTabSelectedListener(tabChangeListener);

        loadAdInBackground();

        // Tied to the view lifecycle owner, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        // Search opens EntrySearchActivity without a transition animation.
        if (item.getItemId() == R.id.search) {
            Intent intent = new Intent();
            intent.setClass(requireContext(), EntrySearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.layout) {
            // The layout button cycles compact, staggered grid, grid, large, then back to compact;
            // an unknown stored type is left unchanged. Both handled items return true so the
            // click is consumed.
            String layoutType = AppUtils.getEntryLayoutType(requireContext());
            if ("layout_type_compact".equals(layoutType)) {
                AppUtils.setEntryLayoutType(requireContext(), "layout_type_staggered_grid");
            } else if ("layout_type_staggered_grid".equals(layoutType)) {
                AppUtils.setEntryLayoutType(requireContext(), "layout_type_grid");
            } else if ("layout_type_grid".equals(layoutType)) {
                AppUtils.setEntryLayoutType(requireContext(), "layout_type_large");
            } else if ("layout_type_large".equals(layoutType)) {
                AppUtils.setEntryLayoutType(requireContext(), "layout_type_compact");
            }
            return true;
        }
        return false;
    }


    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuItem itemSearch = menu.findItem(R.id.search);
        if (itemSearch != null) {
            itemSearch.setVisible(RemoteConfig.getInstance().getBoolean("is_show_feed_search_button"));
        }

        MenuItem itemLayoutType = menu.findItem(R.id.layout);
        if (itemLayoutType != null) {
            // The icon matches the current layout type and is tinted after being set; the
            // visibility of both items follows remote config flags.
            String layoutType = AppUtils.getEntryLayoutType(requireContext());
            if ("layout_type_compact".equals(layoutType)) {
                itemLayoutType.setIcon(R.drawable.ic_action_list_compact_ico);
            } else if ("layout_type_staggered_grid".equals(layoutType)) {
                itemLayoutType.setIcon(R.drawable.ic_action_staggered_grid_ico);
            } else if ("layout_type_grid".equals(layoutType)) {
                itemLayoutType.setIcon(R.drawable.ic_action_grid_ico);
            } else if ("layout_type_large".equals(layoutType)) {
                itemLayoutType.setIcon(R.drawable.ic_action_list_large_ico);
            }
            AppUtils.tintMenuIcon(requireContext(), itemLayoutType);
            itemLayoutType.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_layout_toggle"));
        }
    }

    /**
     * Starts background task 3 for this fragment on a one-off single-thread executor, shut down
     * right after submission so its thread ends when the task finishes. Any exception is ignored.
     */
    public final void loadAdInBackground() {
        FragmentRef fragmentRef = new FragmentRef(this);
        try {
            FeedTabsFragment f = (FeedTabsFragment) ((WeakReference) fragmentRef.target).get();
            // The work is started only if the fragment is still referenced, added and not being
            // removed. The task receives the weak reference along with the fragment.
            if (f == null || !f.isAdded() || f.isRemoving()) return;
            ExecutorService mExecutor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            mExecutor.execute(new BackgroundTask(fragmentRef, 3, f));
            mExecutor.shutdown();
        } catch (Exception ignored) {
        }
    }

}
