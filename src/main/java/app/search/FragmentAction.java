/*
 * Tab listener that reacts only to reselection. Type 0 treats the host as FeedTabsFragment and any
 * other type as CategoryFragment, and both call AppUtils.refreshToolbarClickedToken with the
 * host's context; selecting or leaving a tab does nothing.
 */
package app.search;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import app.category.CategoryFragment;

import utils.AppUtils;

public final class FragmentAction implements TabLayout.OnTabSelectedListener {

    public final int type;
    public final Fragment fragment;

    public FragmentAction(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onTabReselected(Tab tab) {
        // The cast must match the type given in the constructor, or a ClassCastException is thrown
        // on reselect.
        switch (type) {
            case 0: FeedTabsFragment fragment1 = (FeedTabsFragment) fragment; AppUtils.refreshToolbarClickedToken(fragment1.requireContext()); break; // FeedTabsFragment
            default: CategoryFragment fragment2 = (CategoryFragment) fragment; AppUtils.refreshToolbarClickedToken(fragment2.requireContext()); break; // CategoryFragment
        }
    }

    @Override
    public final void onTabSelected(Tab holder) {
    }


    public void onTabUnselected(Tab holder) {}
    private void onHolderDetached(Tab holder) {}

}
