package pager;

import androidx.viewpager2.widget.ViewPager2;

import app.search.EntryPagerFragment;

/**
 * Page listener of the entry pager (kind 2): the selected page becomes the current entry and the
 * page indicator follows it.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final EntryPagerFragment fragment;

    public PageChangeCallback(int kind, EntryPagerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        EntryPagerFragment fragment = this.fragment;
        if (fragment.pagerAdapter == null || !(fragment.pagerAdapter.items instanceof int[])) return;
        int[] entryIds = (int[]) fragment.pagerAdapter.items;
        if (position < 0 || position >= entryIds.length) return;
        fragment.entryId = entryIds[position];
        if (fragment.pageIndicator != null) fragment.pageIndicator.setPage(position, entryIds.length);
    }
}
