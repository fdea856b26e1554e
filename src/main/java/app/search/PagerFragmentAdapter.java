/*
 * Supplies ViewPager2 pages in one of two ways chosen by kind. Kinds 0, 1 and 2 return prebuilt
 * fragments from a list filled through addFragment. Any other kind reads an int[] of entry ids and
 * creates an EntryDetailFragment carrying the entry_id argument for each position.
 */
package app.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import app.category.CategoryFragment;

public final class PagerFragmentAdapter extends FragmentStateAdapter {


    public final int kind;
    /**
     * Holds an ArrayList of fragments for the list kinds and an int[] for the entry kind; it is
     * null for kind 3 until set.
     */
    public Object items;

    public PagerFragmentAdapter(int kind, Fragment fragment) {
        super(fragment);
        this.kind = kind;
        // kind 3 is backed by an int[] of entry ids that is set later
        if (kind != 3) {
            this.items = new ArrayList<Fragment>();
        }
    }

    public PagerFragmentAdapter(FeedTabsFragment fragment) {
        super(fragment);
        this.kind = 0;
        this.items = new ArrayList<Fragment>();
    }

    public PagerFragmentAdapter(CategoryFragment fragment) {
        super(fragment);
        this.kind = 2;
        this.items = new ArrayList<Fragment>();
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (kind) {
            case 0:
            case 1:
            // Returns the same stored instance for a position each time, so each page needs its
            // own fragment added once.
            case 2: return ((ArrayList<Fragment>) items).get(position);
            default: int[] entryIds = (int[]) items;
                // With null or empty ids the count is 0, but if the pager still asks for a page, a
                // detail fragment without arguments is returned.
                if (entryIds != null && entryIds.length > 0) {
                    int entryId = entryIds[position];
                    EntryDetailFragment fragment = new EntryDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("entry_id", entryId);
                    fragment.setArguments(bundle);
                    return fragment;
                }
                return new EntryDetailFragment();
        }
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
            case 1:
            case 2: return ((ArrayList<Fragment>) items).size();
            default: int[] entryIds = (int[]) items;
                return entryIds == null ? 0 : entryIds.length;
        }
    }

    /**
     * Only valid for the list kinds; for kind 3 the cast or the null items makes it throw.
     */
    public void addFragment(Fragment fragment) {
        ((ArrayList<Fragment>)items).add(fragment);
    }

}
