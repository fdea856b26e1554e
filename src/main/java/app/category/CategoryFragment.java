package app.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.Executors;

import app.dispatch.CallbackHolder;
import app.listeners.FragmentTask;
import app.search.BackgroundTask;
import app.search.FragmentAction;
import app.theme.ConsentDialogFragment;
import feed.reader.app.R;
import utils.AppUtils;

/**
 * The modules screen: one tab per YouTube module of the MAV module list (BackgroundTask kinds 7
 * and 8), rebuilt when the module list changes ("module_mav_json_version", FragmentTask kind 13).
 * A reselected tab scrolls its list to the top (FragmentAction).
 */
public class CategoryFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /** A tab position to show once an interstitial has closed (DispatchRunnable kind 22). */
    public Object pendingCategory;
    /**
     * Kept in fields so that the same instances are registered and later removed; a new instance
     * would not match.
     */
    public final FragmentTask refreshCallback = new FragmentTask(13, this);
    public final FragmentAction tabChangeListener = new FragmentAction(1, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_tabs, container, false);
        viewPager = view.findViewById(R.id.vp_entry_list);
        tabLayout = view.findViewById(R.id.app_tab_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View shadow = view.findViewById(R.id.shadow);
        // The shadow shows only with the LIGHT theme. A layout without the shadow view is skipped.
        if (shadow != null) shadow.setVisibility("LIGHT".equals(AppUtils.getThemeName(requireContext())) ? View.VISIBLE : View.GONE);
        tabLayout.addOnTabSelectedListener(tabChangeListener);
        refreshCategories();
        ConsentDialogFragment.showIfNotAccepted(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume but removed only in onDestroyView, so module list changes are
        // still heard while the screen is paused.
        AppUtils.registerPrefsListener(requireContext(), refreshCallback);
    }

    @Override
    public void onDestroyView() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabChangeListener);
        }
        AppUtils.unregisterPrefsListener(requireContext(), refreshCallback);
        super.onDestroyView();
    }

    /** Loads the modules off the main thread and rebuilds the tabs from them. */
    public void refreshCategories() {
        // A detached or leaving fragment starts no load, because the result needs its views.
        if (!isAdded() || isRemoving()) return;
        CallbackHolder callbackHolder = new CallbackHolder(this);
        // Each call starts its own single-thread executor, so refreshes that overlap run in
        // parallel.
        Executors.newSingleThreadExecutor().execute(new BackgroundTask(callbackHolder, 7, this));
    }

    public void openPendingCategory() {
        Object pending = pendingCategory;
        // Cleared before use, so a pending position is applied at most once.
        pendingCategory = null;
        if (pending instanceof Integer && viewPager != null) {
            // Only Integer positions apply. Posting runs the switch after the current call
            // returns, and false skips the scroll animation.
            new Handler(Looper.getMainLooper()).post(() -> viewPager.setCurrentItem((Integer) pending, false));
        }
    }
}
