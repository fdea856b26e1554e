package pager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Collections;
import java.util.List;

import app.feed.db.FeedQueries;
import app.search.EntryPagerFragment;
import feed.reader.app.MyApplication;

/**
 * Page listener of the entry pager (kind 2): the selected page becomes the current entry, is marked
 * read (as EntryLoadTask kind 2 does for the single reader) and the page indicator follows it.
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
        // Only int[] items are paged by entry id; any other adapter data stops here.
        if (fragment.pagerAdapter == null || !(fragment.pagerAdapter.items instanceof int[])) return;
        int[] entryIds = (int[]) fragment.pagerAdapter.items;
        // Guards against a stale position after the list has shrunk.
        if (position < 0 || position >= entryIds.length) return;
        fragment.entryId = entryIds[position];
        // Captured locally so the background task marks this page's entry even after the user
        // pages on.
        int entryId = fragment.entryId;
        // Fetched on the main thread, because requireContext throws once the fragment is detached.
        FeedQueries feedQueries = ((MyApplication) fragment.requireContext().getApplicationContext()).getFeedQueries();
        // The URL lookup and both updates run off the main thread. The entry is marked read by URL
        // in both stored and search entries.
        ArchTaskExecutor.getIOThreadExecutor().execute(() -> {
            List<String> markEntryRead = Collections.singletonList(feedQueries.getEntryUrlById(entryId));
            feedQueries.markEntriesRead(markEntryRead);
            feedQueries.markSearchEntriesRead(markEntryRead);
        });
        // position is 0-based.
        if (fragment.pageIndicator != null) fragment.pageIndicator.setPage(position, entryIds.length);
    }
}
