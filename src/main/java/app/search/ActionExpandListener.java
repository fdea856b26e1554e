package app.search;

import androidx.fragment.app.Fragment;

import android.view.MenuItem;

/**
 * Search menu item of the entry search (kind 0) and YouTube search (kind 1) screens: collapsing the search box leaves the
 * screen, as it is the screen's only content.
 */
public final class ActionExpandListener implements MenuItem.OnActionExpandListener {
    public final int kind;
    public final Fragment fragment;

    public ActionExpandListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search box expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // isAdded guards requireActivity, which throws once the fragment is detached. Returning
        // true still lets the box collapse.
        if (fragment.isAdded()) fragment.requireActivity().finish();
        return true;
    }
}
