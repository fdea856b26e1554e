/*
 * Carries one unit of work whose meaning is picked by kind, with target and payload cast to
 * whatever that kind expects. Kinds 1, 3 and 7 load data from the database and post a new
 * BackgroundTask of kind 2, 4 or 8 to the UI thread with the result as payload. Those UI kinds
 * re-resolve the fragment from a weak reference before touching views. Kinds 5, 6 and 9 read and
 * write the entry and search tables, kind 0 opens an entry, and any other kind schedules a delayed
 * StartupTask.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.ads.Kl;
import com.ironsource.SearchResultOpener;

import app.category.CategoryFragment;
import androidx.core.os.HandlerCompat;
import config.RemoteConfig;
import app.feed.db.FeedQueries;
import app.model.BaseEntry;
import entity.Category;
import app.model.Entry;
import app.model.EntrySearch;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import app.dispatch.CallbackHolder;
import app.dispatch.FragmentRef;
import entity.MavModule;
import com.google.android.material.tabs.TabLayoutMediator;
import app.database.statements.DefaultTask;
import viewmodels.SearchViewModel;
import tasks.StartupTask;
import app.theme.ContentFragment;
import utils.AppUtils;
import app.ui.feed.VideoListFragment;
import callbacks.ChromeCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Runs one of several background or UI-thread steps, chosen by {@code kind}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Branch selector for run(). Any value not matched by a case, negative ones included, takes
     * the delayed-startup branch.
     */
    public final int kind;
    /**
     * Owner of the work, cast per kind: a DefaultTask, Kl, FragmentRef, CallbackHolder,
     * SearchFragment, FeedQueries or SearchViewModel. Those casts sit outside the try blocks, so a
     * mismatched type throws ClassCastException out of run().
     */
    public final Object target;
    /**
     * Kind-specific input: the data a loading kind hands to its UI kind (an int[] of ids, a
     * category list or a module list), the fragment to check for liveness, an entry, a search
     * query or a Context.
     */
    public final Object payload;

    public BackgroundTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Copies the entries matching the query into the search table, skipping URLs that are already stored there.
     */
    private final void saveMissingEntries() {
        // These casts run outside the try, so a payload that isn't a String or a target that isn't
        // a SearchViewModel throws out of run() instead of being ignored.
        String query = (String) this.payload;
        FeedQueries feedQueries = ((SearchViewModel) this.target).feedQueries;
        try {
            ArrayList entries = ((AppDatabase) feedQueries.database).entryDao().searchEntries(query);
            // No matches means no write. Every later step, the insert included, sits inside the
            // outer try, so a failed search or insert is dropped without notice.
            if (!entries.isEmpty()) {
                ArrayList searchEntries = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    // An exception while copying one entry skips only that entry; the loop goes on
                    // with the rest.
                    try {
                        Entry entry = (Entry) entries.get(i);
                        EntrySearch entrySearch = new EntrySearch();
                        entrySearch.feedId = entry.feedId;
                        entrySearch.feedTitle = entry.feedTitle;
                        entrySearch.date = entry.date;
                        entrySearch.streamData = entry.streamData;
                        entrySearch.dateMillis = entry.dateMillis;
                        entrySearch.title = entry.title;
                        entrySearch.isOpenInBrowser = entry.isOpenInBrowser;
                        entrySearch.content = entry.content;
                        entrySearch.author = entry.author;
                        // timeStamp records when the copy was made, not the entry's own date,
                        // which is kept separately in date and dateMillis.
                        entrySearch.timeStamp = System.currentTimeMillis();
                        String url = entry.url;
                        entrySearch.url = url;
                        entrySearch.thumbUrl = entry.thumbUrl;
                        entrySearch.content = entry.content;
                        entrySearch.excerpt = entry.excerpt;
                        entrySearch.isUnread = entry.isUnread;
                        entrySearch.isBookmarked = entry.isBookmarked;
                        // A URL already in the search table skips this entry; if the lookup itself
                        // throws, the entry is kept and inserted anyway.
                        try {
                            if (feedQueries.getSearchEntryByUrl(url) != null) {
                                continue;
                            }
                        } catch (Exception unused) {
                        }
                        searchEntries.add(entrySearch);
                    } catch (Exception unused) {
                    }
                }
                // New rows are written in one batch call after the loop, and only when at least
                // one survived the URL check.
                if (!searchEntries.isEmpty()) {
                    feedQueries.insertSearchEntries(searchEntries);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                // Kind 0: the DefaultTask's weak reference must still yield an added fragment that
                // is not being removed; otherwise the step quietly ends.
                DefaultTask defaultTask = (DefaultTask) target;
                EntryDetailFragment entryDetailFragment;
                try {
                    entryDetailFragment = (EntryDetailFragment) ((WeakReference) defaultTask.target).get();
                    if (entryDetailFragment == null || !entryDetailFragment.isAdded()) {
                        return;
                    }
                    if (entryDetailFragment.isRemoving()) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                Entry entry = (Entry) payload;
                String url = (String) defaultTask.url;
                try {
                    // A non-null entry whose URL differs, ignoring case, from the fragment's
                    // entryUrl opens in a fresh single-layout EntryDetailActivity. A null entry or
                    // the same URL opens defaultTask.url in place instead. For example, entryUrl
                    // "x/a" with entry.url "X/A" counts as the same, so it goes to openLink.
                    if (entry != null && !entry.url.equalsIgnoreCase(entryDetailFragment.entryUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("entry_id", entry.id);
                        bundle.putString("post_id", entry.postId);
                        bundle.putString("title", entry.title);
                        bundle.putString("thumb_url", entry.thumbUrl);
                        bundle.putString("b_url", entry.url);
                        Intent intent = new Intent(entryDetailFragment.requireContext(), EntryDetailActivity.class);
                        intent.putExtra("i_bundle", bundle);
                        intent.putExtra("is_single_layout", true);
                        intent.putExtra("is_go_home", entryDetailFragment.isGoHome);
                        intent.putExtra("is_interstitial_loaded", entryDetailFragment.isInterstitialLoaded(entryDetailFragment.requireActivity()));
                        // Order matters: the intent and the is_interstitial_loaded value are taken
                        // from the live host activity, and only after the new activity starts is
                        // the current detail closed and its activity finished.
                        entryDetailFragment.startActivity(intent);
                        EntryDetailFragment.closeEntryDetail(entryDetailFragment.requireActivity());
                        entryDetailFragment.requireActivity().finish();
                    } else {
                        entryDetailFragment.openLink(url);
                    }
                } catch (Exception unused) {
                    try {
                        entryDetailFragment.openLink(url);
                    } catch (Exception unused2) {
                    }
                }
                return;
            }
            case 1: {
                // EntryPagerFragment.onViewCreated runs kind 1 on a single-thread executor, so
                // loadEntryIds works off the main thread. The ids are handed to kind 2 on the UI
                // thread only if the host activity is alive and the fragment still added, and
                // nothing is posted if loading throws.
                Fragment fragment = (EntryPagerFragment) payload;
                Kl kl = (Kl) target;
                try {
                    int[] entryIds = kl.loadEntryIds();
                    if (!fragment.requireActivity().isDestroyed() && fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new BackgroundTask(kl, 2, entryIds));
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 2: {
                Kl kl = (Kl) target;
                EntryPagerFragment pagerFragment;
                try {
                    // The fragment is fetched again from the weak reference because it may have
                    // gone while the ids loaded; a cleared or detached fragment ends the step.
                    pagerFragment = (EntryPagerFragment) ((WeakReference) kl.target).get();
                    if (pagerFragment == null) {
                        return;
                    }
                    if (!pagerFragment.isAdded()) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                int[] entryIds = (int[]) payload;
                // A null or empty id array leaves the adapter and the pager as they were.
                if (entryIds != null) {
                    try {
                        if (entryIds.length != 0) {
                            PagerFragmentAdapter pagerFragmentAdapter = pagerFragment.pagerAdapter;
                            if (pagerFragmentAdapter != null) {
                                // The adapter's items are replaced before setAdapter below, so the
                                // pager builds its pages from the new ids.
                                pagerFragmentAdapter.items = entryIds;
                                int entryId = pagerFragment.entryId;
                                int position;
                                // Picks the start page. With ids {7, 12, 30}, entryId 12 gives
                                // position 1. entryId 99, or -1 restored from saved state, is not
                                // found and falls back to 0 without changing entryId. entryId 0
                                // means none chosen, so it becomes 7 and the position is 0.
                                if (entryId != 0) {
                                    position = -1;
                                    for (int i = 0; i < entryIds.length; i++) {
                                        if (entryIds[i] == entryId) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    if (position == -1) {
                                        position = 0;
                                    }
                                    ChromeCallback pageIndicator = pagerFragment.pageIndicator;
                                    if (pageIndicator != null) {
                                        pageIndicator.setPage(position, entryIds.length);
                                    }
                                } else {
                                    pagerFragment.entryId = entryIds[0];
                                    ChromeCallback pageIndicator = pagerFragment.pageIndicator;
                                    if (pageIndicator != null) {
                                        pageIndicator.setPage(0, entryIds.length);
                                    }
                                    position = 0;
                                }
                                // setCurrentItem with false jumps straight to the chosen page
                                // without a scroll animation.
                                pagerFragment.viewPager.setAdapter(pagerFragment.pagerAdapter);
                                pagerFragment.viewPager.setCurrentItem(position, false);
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            case 3: {
                // Kind 3: categories stays null if the referenced fragment is gone or the query
                // throws, yet kind 4 is still posted when the payload fragment is alive; kind 4
                // then does nothing for a null list.
                Fragment fragment = (FeedTabsFragment) payload;
                FragmentRef fragmentRef = (FragmentRef) target;
                Object categories = null;
                try {
                    Fragment refFragment = (FeedTabsFragment) ((WeakReference) fragmentRef.target).get();
                    if (refFragment != null && refFragment.isAdded() && !refFragment.isRemoving()) {
                        categories = ((MyApplication) refFragment.requireContext().getApplicationContext()).getFeedQueries().getAllCategories();
                    }
                } catch (Exception unused) {
                }
                try {
                    if (!fragment.requireActivity().isDestroyed() && fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new BackgroundTask(fragmentRef, 4, categories));
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 4: {
                FragmentRef fragmentRef = (FragmentRef) target;
                FeedTabsFragment feedTabsFragment;
                try {
                    feedTabsFragment = (FeedTabsFragment) ((WeakReference) fragmentRef.target).get();
                    if (feedTabsFragment == null || !feedTabsFragment.isAdded()) {
                        return;
                    }
                    if (feedTabsFragment.isRemoving()) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                // A null list, from a failed or skipped load in kind 3, leaves the tabs untouched.
                List categories = (List) payload;
                if (categories != null) {
                    try {
                        Context context = feedTabsFragment.requireContext();
                        ArrayList titles = new ArrayList<>();
                        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(feedTabsFragment);
                        // Three layouts are possible. An empty category list gives one placeholder
                        // ContentFragment with an empty title; with the remote flag on, there is
                        // one page per category; with it off, only the first category gets a page.
                        if (categories.isEmpty()) {
                            pagerFragmentAdapter.addFragment(new ContentFragment());
                            titles.add("");
                        } else if (RemoteConfig.getInstance().getBoolean("is_show_feed_categories_tab_layout")) {
                            for (int i = 0; i < categories.size(); i++) {
                                Category category = (Category) categories.get(i);
                                // The first category is titled with R.string.all, flagged
                                // is_refresh_category and has is_category false; each later one
                                // has is_category true and keeps its own title. With categories
                                // General and Tech, the tabs read the R.string.all text, then
                                // Tech.
                                boolean isCategory = i > 0;
                                String title = category.title;
                                Bundle bundle = new Bundle();
                                bundle.putInt("cat_id", category.id);
                                bundle.putBoolean("is_category", isCategory);
                                if (i == 0) {
                                    title = context.getString(R.string.all);
                                    bundle.putBoolean("is_refresh_category", true);
                                }
                                bundle.putString("cat_title", title);
                                // Entry layout picks the page type. layout_type_large or
                                // layout_type_grid gives EntryGridFragment,
                                // layout_type_staggered_grid gives EntryStaggeredFragment, and
                                // anything else, null included, gives EntryListFragment.
                                String entryLayoutType = AppUtils.getEntryLayoutType(context);
                                if (!"layout_type_large".equals(entryLayoutType) && !"layout_type_grid".equals(entryLayoutType)) {
                                    if ("layout_type_staggered_grid".equals(entryLayoutType)) {
                                        Fragment fragment = new EntryStaggeredFragment();
                                        fragment.setArguments(bundle);
                                        pagerFragmentAdapter.addFragment(fragment);
                                    } else {
                                        Fragment fragment = new EntryListFragment();
                                        fragment.setArguments(bundle);
                                        pagerFragmentAdapter.addFragment(fragment);
                                    }
                                } else {
                                    Fragment fragment = new EntryGridFragment();
                                    fragment.setArguments(bundle);
                                    pagerFragmentAdapter.addFragment(fragment);
                                }
                                titles.add(title);
                            }
                        } else {
                            // With the flag off, the page's arguments carry R.string.all as
                            // cat_title, but the tab label is the first category's own title.
                            Category category = (Category) categories.get(0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("cat_id", category.id);
                            bundle.putBoolean("is_category", false);
                            bundle.putBoolean("is_refresh_category", true);
                            bundle.putString("cat_title", context.getString(R.string.all));
                            String entryLayoutType = AppUtils.getEntryLayoutType(context);
                            if (!"layout_type_large".equals(entryLayoutType) && !"layout_type_grid".equals(entryLayoutType)) {
                                if ("layout_type_staggered_grid".equals(entryLayoutType)) {
                                    Fragment fragment = new EntryStaggeredFragment();
                                    fragment.setArguments(bundle);
                                    pagerFragmentAdapter.addFragment(fragment);
                                } else {
                                    Fragment fragment = new EntryListFragment();
                                    fragment.setArguments(bundle);
                                    pagerFragmentAdapter.addFragment(fragment);
                                }
                            } else {
                                Fragment fragment = new EntryGridFragment();
                                fragment.setArguments(bundle);
                                pagerFragmentAdapter.addFragment(fragment);
                            }
                            titles.add(category.title);
                        }
                        // TabLayoutMediator.attach needs the pager to have an adapter already, so
                        // setAdapter must come first.
                        feedTabsFragment.viewPager.setAdapter(pagerFragmentAdapter);
                        if (!titles.isEmpty()) {
                            new TabLayoutMediator(feedTabsFragment.tabLayout, feedTabsFragment.viewPager, new ItemBinder(0, titles)).attach();
                        }
                        // The tab strip shows only when the mediator made more than one tab; a
                        // single category, the flag being off or the placeholder page leaves it
                        // hidden.
                        if (feedTabsFragment.tabLayout.getTabCount() > 1) {
                            feedTabsFragment.tabLayout.setVisibility(0);
                        } else {
                            feedTabsFragment.tabLayout.setVisibility(8);
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            case 5: {
                // Kind 5 re-reads the stored search row by URL and copies it into a new Entry with
                // isUnread and isBookmarked set to 0 and the excerpt rebuilt by sanitizeText from
                // content. A missing row makes searchEntryByUrl null, and the copy then throws;
                // that is caught, so nothing opens.
                BaseEntry entrySearch = (EntrySearch) payload;
                SearchFragment searchFragment = (SearchFragment) target;
                try {
                    FeedQueries feedQueries = ((MyApplication) searchFragment.requireContext().getApplicationContext()).getFeedQueries();
                    BaseEntry searchEntryByUrl = feedQueries.getSearchEntryByUrl(entrySearch.url);
                    Entry entry = new Entry();
                    entry.feedId = searchEntryByUrl.feedId;
                    entry.feedTitle = searchEntryByUrl.feedTitle;
                    entry.date = searchEntryByUrl.date;
                    entry.streamData = searchEntryByUrl.streamData;
                    entry.dateMillis = searchEntryByUrl.dateMillis;
                    entry.isShowInHome = searchEntryByUrl.isShowInHome;
                    entry.postId = searchEntryByUrl.postId;
                    entry.title = searchEntryByUrl.title;
                    entry.isOpenInBrowser = searchEntryByUrl.isOpenInBrowser;
                    entry.content = searchEntryByUrl.content;
                    entry.author = searchEntryByUrl.author;
                    entry.url = searchEntryByUrl.url;
                    entry.thumbUrl = searchEntryByUrl.thumbUrl;
                    entry.content = searchEntryByUrl.content;
                    entry.excerpt = SearchFragment.sanitizeText(searchEntryByUrl.content);
                    entry.isUnread = 0;
                    entry.isBookmarked = 0;
                    // Removing by URL first replaces any main-table entry with that URL rather
                    // than adding a second one beside it.
                    feedQueries.removeEntryByUrl(searchEntryByUrl.url);
                    // Only a positive insert result goes on: the entry is read back by URL and the
                    // first category's id is taken, and an empty category list throws so nothing
                    // opens. The opener is posted to the UI thread unless the activity is
                    // destroyed or finishing.
                    if (feedQueries.insertEntry(entry) > 0) {
                        Entry entryByUrl = feedQueries.getEntryByUrl(entry.url);
                        int categoryId = ((Category) feedQueries.getAllCategories().get(0)).id;
                        if (!searchFragment.requireActivity().isDestroyed() && !searchFragment.requireActivity().isFinishing()) {
                            searchFragment.requireActivity().runOnUiThread(new SearchResultOpener(searchFragment, categoryId, entryByUrl, feedQueries));
                        }
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 6: {
                // Kind 6 resolves the entry's URL from its id and passes it as a one-element list
                // to markEntriesRead, then to markSearchEntriesRead; if the first call throws, the
                // second is skipped.
                FeedQueries feedQueries = (FeedQueries) target;
                Entry entry = (Entry) payload;
                try {
                    List singletonList = Collections.singletonList(feedQueries.getEntryUrlById(entry.id));
                    feedQueries.markEntriesRead(singletonList);
                    feedQueries.markSearchEntriesRead(singletonList);
                } catch (Exception unused) {
                }
                return;
            }
            case 7: {
                // Kind 7 mirrors kind 3 for modules: a gone fragment or a failed query leaves
                // modules null, and kind 8 is still posted if the payload fragment is alive.
                Fragment fragment = (CategoryFragment) payload;
                CallbackHolder callbackHolder = (CallbackHolder) target;
                Object modules = null;
                try {
                    Fragment refFragment = (CategoryFragment) ((WeakReference) callbackHolder.target).get();
                    if (refFragment != null && refFragment.isAdded() && !refFragment.isRemoving()) {
                        modules = ((MyApplication) refFragment.requireContext().getApplicationContext()).getFeedQueries().getAllModules();
                    }
                } catch (Exception unused) {
                }
                try {
                    if (!fragment.requireActivity().isDestroyed() && fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new BackgroundTask(callbackHolder, 8, modules));
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 8: {
                CallbackHolder callbackHolder = (CallbackHolder) target;
                CategoryFragment categoryFragment;
                ArrayList titles;
                PagerFragmentAdapter pagerFragmentAdapter;
                ArrayList fragments;
                try {
                    categoryFragment = (CategoryFragment) ((WeakReference) callbackHolder.target).get();
                    if (categoryFragment == null || !categoryFragment.isAdded() || categoryFragment.isRemoving()) {
                        return;
                    }
                    titles = new ArrayList<>();
                    pagerFragmentAdapter = new PagerFragmentAdapter(categoryFragment);
                    // fragments is the new adapter's own items list, so adding to it fills the
                    // adapter before setAdapter.
                    fragments = (ArrayList) pagerFragmentAdapter.items;
                } catch (Exception unused) {
                    return;
                }
                List modules = (List) payload;
                Fragment lastFragment = null;
                try {
                    if (modules != null && !modules.isEmpty()) {
                        for (MavModule mavModule : (List<MavModule>) modules) {
                            String title = mavModule.title;
                            // Modules with an empty title are skipped entirely. Only
                            // "sub_module_youtube" modules (case-insensitive) add a page, and
                            // each page its tab title.
                            if (!TextUtils.isEmpty(title)) {
                                if (mavModule.subModule.equalsIgnoreCase("sub_module_youtube")) {
                                    int kindId = mavModule.id;
                                    String uniqueId = mavModule.uniqueId;
                                    int isChannel = mavModule.isChannel;
                                    Fragment videoListFragment = new VideoListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("kind_id", kindId);
                                    bundle.putString("unique_id", uniqueId);
                                    bundle.putInt("is_channel", isChannel);
                                    videoListFragment.setArguments(bundle);
                                    fragments.add(videoListFragment);
                                    lastFragment = videoListFragment;
                                    titles.add(title);
                                }
                            }
                        }
                    }
                    // When no module qualifies, the adapter would be empty, so a placeholder
                    // ContentFragment with an empty title is added.
                    if (fragments.size() == 0) {
                        fragments.add(new ContentFragment());
                        titles.add("");
                    }
                    categoryFragment.viewPager.setAdapter(pagerFragmentAdapter);
                    if (!titles.isEmpty()) {
                        new TabLayoutMediator(categoryFragment.tabLayout, categoryFragment.viewPager, new ItemBinder(2, titles)).attach();
                    }
                    // Unlike kind 4, visibility follows whether any video page was added, not the
                    // tab count, so a single YouTube module still shows its one tab.
                    if (lastFragment != null) {
                        categoryFragment.tabLayout.setVisibility(0);
                    } else {
                        categoryFragment.tabLayout.setVisibility(8);
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 9:
                saveMissingEntries();
                return;
            default: {
                // From API 28 an async main-looper Handler is used, whose messages are not held
                // back by sync barriers; older versions use a plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // nextInt(1000) gives 0 to 999, so the StartupTask runs 5000 to 5999 ms later;
                // payload must be a Context.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new StartupTask((Context) payload, 5), nextInt + 5000);
                return;
            }
        }
    }
}
