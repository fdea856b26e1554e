/*
 * Pages through a list of entries for a category or feed in a ViewPager2. onCreateView restores
 * the ids, from saved state first or else from the activity intent's i_bundle extra, and builds
 * the adapter, the pager and the page indicator. onViewCreated then packs the category and feed
 * ids into a Kl and runs BackgroundTask kind 1 on a single-thread executor. Its kind 2 follow-up
 * on the UI thread fills the adapter and picks the start page. onDestroyView unregisters the page
 * callback that onCreateView registered.
 */
package app.search;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.ads.Kl;

import config.RemoteConfig;
import feed.reader.app.R;
import pager.PageChangeCallback;
import callbacks.ChromeCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryPagerFragment extends Fragment {
    public int categoryId;
    public int feedId;
    /**
     * 0 means no entry is chosen: kind 2 then selects the first id and stores it here.
     */
    public int entryId;
    public boolean isCategory;
    public final PageChangeCallback pageChangeCallback = new PageChangeCallback(2, this);
    public PagerFragmentAdapter pagerAdapter;
    public ChromeCallback pageIndicator;
    public ViewPager2 viewPager;

    @Override
    public final void onDestroyView() {
        // Null when onCreateView never ran; otherwise this undoes the callback registration made
        // in onCreateView.
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(this.pageChangeCallback);
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_entry_pager, viewGroup, false);
        // Missing keys default to -1 from saved state but to 0 from the intent, and kind 2 treats
        // only 0 as no selection.
        if (bundle != null) {
            this.entryId = bundle.getInt("entry_id", -1);
            this.categoryId = bundle.getInt("cat_id", -1);
            this.feedId = bundle.getInt("feed_id", -1);
            this.isCategory = bundle.getBoolean("is_category");
        } else {
            Intent intent = requireActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                BaseBundle bundleExtra = intent.getBundleExtra("i_bundle");
                if (bundleExtra != null) {
                    this.entryId = bundleExtra.getInt("entry_id");
                    this.categoryId = bundleExtra.getInt("cat_id");
                    this.feedId = bundleExtra.getInt("feed_id");
                    this.isCategory = bundleExtra.getBoolean("is_category");
                }
            }
        }
        this.pagerAdapter = new PagerFragmentAdapter(3, this);
        this.viewPager = (ViewPager2) inflate.findViewById(R.id.view_pager);
        // The offscreen limit of one page is set only when the remote flag is on; otherwise
        // ViewPager2's default applies.
        if (RemoteConfig.getInstance().getBoolean("is_allow_vp_offscreen_page_limit")) {
            this.viewPager.setOffscreenPageLimit(1);
        }
        this.viewPager.registerOnPageChangeCallback(this.pageChangeCallback);
        this.pageIndicator = new ChromeCallback(24, this);
        return inflate;
    }

    /**
     * isCategory is saved with the ids, so a recreated category pager loads the same list.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("entry_id", this.entryId);
        bundle.putInt("cat_id", this.categoryId);
        bundle.putInt("feed_id", this.feedId);
        bundle.putBoolean("is_category", this.isCategory);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        bundle2.putInt("cat_id", this.categoryId);
        bundle2.putInt("feed_id", this.feedId);
        bundle2.putBoolean("is_category", this.isCategory);
        Kl kl = new Kl(this, bundle2);
        try {
            Fragment fragment = (EntryPagerFragment) ((WeakReference) kl.target).get();
            if (fragment != null && fragment.isAdded()) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                executor.execute(new BackgroundTask(kl, 1, fragment));
                // shutdown after execute still lets the queued load finish, then lets the
                // executor's thread end.
                executor.shutdown();
            }
        } catch (Exception unused) {
        }
    }
}
