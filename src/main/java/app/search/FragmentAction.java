package app.search;

import androidx.fragment.app.Fragment;

import tabs.ActionListener;
import tabs.TextViewHolder;

import category.CategoryFragment;

import utils.AppUtils;

/**
 * Toolbar action shared by two hosts. Type 0 expects a FeedTabsFragment and any other type expects
 * a CategoryFragment, and a wrong host fails the cast.
 */
public final class FragmentAction implements ActionListener {

    public final int type;
    public final Fragment fragment;

    public FragmentAction(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        switch (type) {
            case 0: FeedTabsFragment fragment1 = (FeedTabsFragment) fragment; AppUtils.refreshToolbarClickedToken(fragment1.f0()); break; // FeedTabsFragment
            default: CategoryFragment fragment2 = (CategoryFragment) fragment; AppUtils.refreshToolbarClickedToken(fragment2.f0()); break; // CategoryFragment
        }
    }

    @Override
    public final void onHolder(TextViewHolder holder) {
    }


    private void onHolderAttached(TextViewHolder holder) {}
    private void onHolderDetached(TextViewHolder holder) {}

}
