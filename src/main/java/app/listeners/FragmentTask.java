/*
 * One SharedPreferences change listener that routes each changed key to a single screen, chosen by
 * the integer kind and held in target. Each branch casts target to its own activity or fragment
 * class, ignores keys outside a short whitelist, and reacts to interstitial events (opened,
 * closed, failed), the temporary ad-hide flag, or UI keys such as refresh, font size, theme and
 * scroll to top. Most reactions change a field on the screen or post a small task object, with its
 * own kind code, to a main-looper Handler, often after a 50 ms or configured delay. Any kind
 * without its own case falls to the default branch, which treats target as a
 * YoutubeSearchFragment. A kind that does not match its target's class throws ClassCastException
 * on the first change.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import android.preference.PreferenceManager;
import app.search.EntryDetailFragment;
import app.search.EntryGridFragment;
import app.search.EntryListFragment;
import app.search.EntryStaggeredFragment;
import app.search.FeedTabsFragment;
import app.search.ListScrollTask;
import app.search.RefreshRunnable;
import app.search.SearchFragment;
import app.search.StaggeredScrollTask;
import app.ui.feed.SearchTask;
import app.ui.feed.VideoListFragment;
import app.ui.feed.VideoScrollTask;
import app.ui.feed.YoutubeSearchFragment;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;
import utils.AppUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class FragmentTask implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Selects the branch: 0 BaseActivity2, 1 MainActivity, 2 MyWebViewActivity, 3
     * EntryDetailActivity, 4 EntryDetailsActivity, 5 YoutubePlayerFsActivity, 6
     * YoutubeSearchActivity, 7 EntryDetailFragment, 8 EntryGridFragment, 9 EntryListFragment, 10
     * FeedTabsFragment, 11 SearchFragment, 12 EntryStaggeredFragment, 13 CategoryFragment, 14
     * VideoListFragment, and any other value YoutubeSearchFragment.
     */
    public final int kind;
    public final Object target;

    public FragmentTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Object target = this.target;
        switch (kind) {
            case 7: {
                Rect tempRect = EntryDetailFragment.TEMP_RECT;
                EntryDetailFragment _fragment = (EntryDetailFragment) target;
                // The getClass() call on target throws NullPointerException right away when target
                // is null, before any work is done.
                _fragment.getClass();
                if (Arrays.asList("global_refresh", "entry_detail_font_size", "on_interstitial_ad_opened", "on_interstitial_ad_closed").contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "on_interstitial_ad_opened":
                            // Marks the interstitial as shown and reloads the entry at once.
                            _fragment.interstitialShown = true;
                            _fragment.reloadEntry();
                            break;
                        case "on_interstitial_ad_closed":
                            // A pending download URL takes precedence over a comments URL. Only
                            // commentsUrl is cleared here, so the comments link opens once per
                            // close.
                            if (!TextUtils.isEmpty(_fragment.pendingDownloadUrl)) {
                                _fragment.openLink(_fragment.pendingDownloadUrl);
                            } else if (!TextUtils.isEmpty(_fragment.commentsUrl)) {
                                AppUtils.openCustomTab(_fragment.requireActivity(), _fragment.commentsUrl);
                                _fragment.commentsUrl = null;
                            }
                            break;
                        case "global_refresh":
                        case "entry_detail_font_size": {
                            _fragment.reloadEntry();
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                int requestCode = MyWebViewActivity.DEFAULT_REQUEST_CODE;
                MyWebViewActivity activity = (MyWebViewActivity) target;
                activity.getClass();
                if (Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_opened", "on_interstitial_ad_closed", "on_interstitial_ad_failed").contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "is_temporary_hide_ad": {
                            // The flag is read again from the default preferences file rather than
                            // from the passed instance. When it is true, both banner slots are
                            // destroyed and task kind 1 is posted; when false, the fullscreen
                            // banners are destroyed and task kind 3 is posted after the delay.
                            SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0);
                            if (prefs.getBoolean("is_temporary_hide_ad", false)) {
                                activity.destroyFirstBanners();
                                activity.destroySecondBanners();
                                boolean ironSourceEnabled = MyWebViewActivity.isIronSourceBannerEnabled();
                                long delayMillis = AppUtils.getBannerShowDelayMillis();
                                // The delay applies only when ironSource banners are enabled; for
                                // example, a 3000 ms setting with ironSource gives 3000 ms, and
                                // otherwise the task is posted with 0 ms and runs on the next
                                // main-loop turn.
                                new Handler(Looper.getMainLooper()).postDelayed(new WebViewBannerTask(activity, 1), ironSourceEnabled ? TimeUnit.MILLISECONDS.toMillis(delayMillis) : 0);
                            } else {
                                activity.destroyFullscreenBanners();
                                long delayMillis = AppUtils.getBannerShowDelayMillis();
                                new Handler(Looper.getMainLooper()).postDelayed(new WebViewBannerTask(activity, 3), TimeUnit.MILLISECONDS.toMillis(delayMillis));
                            }
                            break;
                        }
                        case "on_interstitial_ad_opened": {
                            WebView wv = activity.webView;
                            if (wv != null) {
                                // On the way back out the page is replaced with a blank one;
                                // otherwise the current load is only stopped, so it can be resumed
                                // or reloaded after the ad.
                                if (activity.isBackPressed) {
                                    wv.loadUrl("about:blank");
                                } else {
                                    wv.stopLoading();
                                }
                            }
                            break;
                        }
                        case "on_interstitial_ad_closed": {
                            // After back was pressed, task kind 4 runs 50 ms later and no further
                            // ad or page work happens here.
                            if (activity.isBackPressed) {
                                new Handler(Looper.getMainLooper()).postDelayed(new WebViewBannerTask(activity, 4), TimeUnit.MILLISECONDS.toMillis(50));
                            } else {
                                // The next interstitial load is scheduled first. Then exactly one
                                // follow-up runs: the pending title, else the pending URL, else a
                                // page reload.
                                activity.scheduleInterstitialLoad(activity);
                                if (!TextUtils.isEmpty(activity.pendingTitle)) {
                                    String title = activity.pendingTitle;
                                    // When another interstitial is ready, the title is kept and
                                    // that ad is shown, so its own close event returns here with
                                    // the same title. Otherwise the title is opened in a custom
                                    // tab and cleared.
                                    if (activity.isInterstitialReady()) {
                                        activity.pendingTitle = title;
                                        activity.showInterstitial(activity);
                                    } else {
                                        AppUtils.openCustomTab(activity, title);
                                        activity.pendingTitle = null;
                                    }
                                } else if (!TextUtils.isEmpty(activity.pendingUrl)) {
                                    AppUtils.openCustomTab(activity, activity.pendingUrl);
                                    activity.pendingUrl = null;
                                } else {
                                    activity.reloadPage(true);
                                }
                            }
                            break;
                        }
                        case "on_interstitial_ad_failed": {
                            // A failed interstitial only schedules another load attempt; nothing
                            // else on the page changes.
                            activity.scheduleInterstitialLoad(activity);
                            break;
                        }
                    }
                }
                break;
            }
            case 3: {
                int flag = EntryDetailActivity.DEFAULT_FLAG;
                EntryDetailActivity activity = (EntryDetailActivity) target;
                activity.getClass();
                if (Arrays.asList("on_interstitial_ad_closed").contains(str)) {
                    // Only a close that follows a back press matters here; it runs dispatch task
                    // 14 after 50 ms.
                    if ("on_interstitial_ad_closed".equals(str) && activity.backPressed) {
                        new Handler(Looper.getMainLooper()).postDelayed(new dispatch.DispatchRunnable(14, activity), TimeUnit.MILLISECONDS.toMillis(50));
                    }
                }
                break;
            }
            case 13: {
                String[] nonSkipped = {"module_mav_json_version", "on_interstitial_ad_closed"};
                app.category.CategoryFragment fragment = (app.category.CategoryFragment) target;
                // Unlike the activity branches, this one acts only while the fragment is added,
                // not being removed and not detached, so a fragment on its way out ignores every
                // key.
                if (fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached() && Arrays.asList(nonSkipped).contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "module_mav_json_version":{
                            fragment.refreshCategories();
                            break;
                        }
                        case "on_interstitial_ad_closed":{
                            if (fragment.pendingCategory != null) {
                                // A pending category is handled by dispatch task 22, posted with
                                // zero delay so it runs after this callback returns.
                                new Handler(Looper.getMainLooper()).postDelayed(new dispatch.DispatchRunnable(22, fragment), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 5: {
                int flag = YoutubePlayerFsActivity.DEFAULT_FLAG;
                YoutubePlayerFsActivity activity = (YoutubePlayerFsActivity) target;
                activity.getClass();
                if (Arrays.asList("on_interstitial_ad_closed", "on_interstitial_ad_failed").contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "on_interstitial_ad_failed": {
                            // A failure only records the flag; no task is posted.
                            activity.interstitialFailed = true;
                            break;
                        }
                        case "on_interstitial_ad_closed": {
                            if (activity.backPressed) {
                                // After a back press the close runs dispatch task 18 after 50 ms;
                                // without one, the close does nothing.
                                new Handler(Looper.getMainLooper()).postDelayed(new dispatch.DispatchRunnable(18, activity), TimeUnit.MILLISECONDS.toMillis(50));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 9: {
                String[] nonSkipped = {"pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed"};
                EntryListFragment _fragment = (EntryListFragment) target;
                if (_fragment.isAdded() && !_fragment.isRemoving() && !_fragment.isDetached() && Arrays.asList(nonSkipped).contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top": {
                            RecyclerView rv = _fragment.recyclerView;
                            if (rv != null) {
                                // A null recyclerView, meaning no view yet, skips the scroll.
                                rv.smoothScrollToPosition(0);
                            }
                            break;
                        }
                        case "on_interstitial_ad_opened":{
                            // Marks that an interstitial is up, so the work held in pendingBundle
                            // can wait for the close event.
                            _fragment.isInterstitialPending = true;
                            break;
                        }
                        case "on_interstitial_ad_closed":{
                            BaseBundle bundle = _fragment.pendingBundle;
                            // Only a non-empty pending bundle posts ListScrollTask kind 1; a null
                            // or empty bundle does nothing.
                            if (bundle != null && !bundle.isEmpty()) {
                                new Handler(Looper.getMainLooper()).postDelayed(new ListScrollTask(_fragment, 1), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 4: {
                int flag = EntryDetailsActivity.DEFAULT_FLAG;
                EntryDetailsActivity activity = (EntryDetailsActivity) target;
                activity.getClass();
                if (Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_closed").contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "is_temporary_hide_ad": {
                            // This branch reads the flag through AppUtils.getPreferences. When it
                            // is true, the banners are destroyed; when false, ActivityTask kind 1
                            // runs after the configured delay.
                            SharedPreferences prefs = AppUtils.getPreferences(activity);
                            if (prefs.getBoolean("is_temporary_hide_ad", false)) {
                                activity.destroyBanners();
                            } else {
                                long delayMillis = AppUtils.getBannerShowDelayMillis();
                                new Handler(Looper.getMainLooper()).postDelayed(new app.tasks.ActivityTask(activity, 1), TimeUnit.MILLISECONDS.toMillis(delayMillis));
                            }
                            break;
                        }
                        case "on_interstitial_ad_closed": {
                            if (activity.backPressed) {
                                // After a back press, ActivityTask kind 2 runs 50 ms later.
                                new Handler(Looper.getMainLooper()).postDelayed(new app.tasks.ActivityTask(activity, 2), TimeUnit.MILLISECONDS.toMillis(50));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 1: {
                int code = MainActivity.DEFAULT_FLAG;
                MainActivity activity = (MainActivity) target;
                activity.getClass();
                if (Arrays.asList("theme_app", "menu_refresh", "on_interstitial_ad_opened", "is_temporary_hide_ad").contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "on_interstitial_ad_opened": {
                            activity.interstitialOpened = true;
                            break;
                        }
                        case "theme_app": {
                            // A theme change rebuilds the whole activity so the new theme is
                            // applied.
                            activity.recreate();
                            break;
                        }
                        case "menu_refresh": {
                            activity.refreshMenu();
                            break;
                        }
                        case "is_temporary_hide_ad": {
                            if (AppUtils.getPreferences(activity).getBoolean("is_temporary_hide_ad", false)) {
                                // Hiding destroys the bottom banners, then the top ones. Showing
                                // again waits the configured delay before MainActivityDelayedTask
                                // kind 2 runs.
                                activity.destroyBottomBanners();
                                activity.destroyTopBanners();
                            } else {
                                long delayMillis = AppUtils.getBannerShowDelayMillis();
                                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityDelayedTask(activity, 2), TimeUnit.MILLISECONDS.toMillis(delayMillis));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 10: {
                FeedTabsFragment _fragment = (FeedTabsFragment) target;
                _fragment.getClass();
                // Both keys do the same two things: reload the ad in the background and rebuild
                // the options menu. There is no attach check here, and requireActivity() throws
                // IllegalStateException if the fragment is not attached.
                if (Arrays.asList("global_refresh", "entry_layout_type").contains(str)) {
                    if (!"global_refresh".equals(str)) {
                        if ("entry_layout_type".equals(str)) {
                            _fragment.loadAdInBackground();
                            _fragment.requireActivity().invalidateOptionsMenu();
                        }
                    } else {
                        _fragment.loadAdInBackground();
                        _fragment.requireActivity().invalidateOptionsMenu();
                    }
                }
                break;
            }
            case 14: {
                String[] nonSkipped = {"pref_toolbar_clicked", "on_interstitial_ad_closed"};
                VideoListFragment _fragment = (VideoListFragment) target;
                // Checks only added and not detached, without isRemoving, and breaks out early
                // when any check fails.
                if (!_fragment.isAdded() || _fragment.isDetached() || !Arrays.asList(nonSkipped).contains(str)) break;
                str.getClass();
                switch (str) {
                    case "pref_toolbar_clicked": {
                        RecyclerView rv = _fragment.recyclerView;
                        if (rv != null) {
                            rv.smoothScrollToPosition(0);
                        }
                        break;
                    }
                    case "on_interstitial_ad_closed": {
                        BaseBundle bundle = _fragment.pendingBundle;
                        if (bundle != null && !bundle.isEmpty()) {
                            // Only a non-empty pending bundle posts VideoScrollTask kind 2 with
                            // zero delay.
                            new Handler(Looper.getMainLooper()).postDelayed(new VideoScrollTask(_fragment, 2), TimeUnit.MILLISECONDS.toMillis(0));
                        }
                        break;
                    }
                }
                break;
            }
            case 6: {
                int flag = YoutubeSearchActivity.DEFAULT_FLAG;
                YoutubeSearchActivity activity = (YoutubeSearchActivity) target;
                activity.getClass();
                if (Arrays.asList("on_interstitial_ad_closed").contains(str)) {
                    if ("on_interstitial_ad_closed".equals(str)) {
                        // After a back press the close runs dispatch task 19 after 50 ms.
                        if (activity.backPressed) {
                            new Handler(Looper.getMainLooper()).postDelayed(new dispatch.DispatchRunnable(19, activity), TimeUnit.MILLISECONDS.toMillis(50));
                        }
                    }
                }
                break;
            }
            case 12: {
                String[] nonSkipped = {"pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed"};
                EntryStaggeredFragment _fragment = (EntryStaggeredFragment) target;
                // Acts only while the fragment is added, not being removed and not detached.
                if (_fragment.isAdded() && !_fragment.isRemoving() && !_fragment.isDetached()) {
                    if (Arrays.asList(nonSkipped).contains(str)) {
                        str.getClass();
                        switch (str) {
                            case "pref_toolbar_clicked":
                            case "scroll_entry_list_to_top": {
                                RecyclerView rv = _fragment.recyclerView;
                                if (rv != null) {
                                    rv.smoothScrollToPosition(0);
                                }
                                break;
                            }
                            case "on_interstitial_ad_closed":{
                                BaseBundle bundle = _fragment.pendingBundle;
                                if (bundle != null && !bundle.isEmpty()) {
                                    // Only a non-empty pending bundle posts StaggeredScrollTask
                                    // kind 1 with zero delay.
                                    new Handler(Looper.getMainLooper()).postDelayed(new StaggeredScrollTask(_fragment, 1), TimeUnit.MILLISECONDS.toMillis(0));
                                }
                                break;
                            }
                            case "on_interstitial_ad_opened":{
                                _fragment.isInterstitialPending = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 11: {
                String[] nonSkipped = {"scroll_entry_list_to_top"};
                SearchFragment _fragment = (SearchFragment) target;
                if (_fragment.isAdded() && !_fragment.isRemoving() && !_fragment.isDetached() && Arrays.asList(nonSkipped).contains(str)) {
                    if ("scroll_entry_list_to_top".equals(str)) {
                        // Scrolls emptyErrorView, the RecyclerView field this fragment exposes;
                        // scroll to top is the only key this branch handles.
                        RecyclerView rv = _fragment.emptyErrorView;
                        if (rv != null) {
                            rv.smoothScrollToPosition(0);
                        }
                    }
                }
                break;
            }
            case 0: {
                BaseActivity2 activity = (BaseActivity2) target;
                activity.getClass();
                if (Arrays.asList("is_temporary_hide_ad").contains(str)) {
                    if ("is_temporary_hide_ad".equals(str)) {
                        SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0);
                        // When hiding, the top banners are destroyed and BannerAdRunnable kind 2
                        // is posted, delayed only if the fullscreen feeds network is "ironSource"
                        // and posted with 0 ms otherwise.
                        if (prefs.getBoolean("is_temporary_hide_ad", false)) {
                            activity.destroyTopBanners();
                            boolean ironSourceEnabled = "ironSource".equals(config.RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_feeds"));
                            long delayMillis = AppUtils.getBannerShowDelayMillis();
                            // These tasks go to a fresh main-looper Handler, not the activity's
                            // bannerHandler, so BaseActivity2.onDestroy does not cancel them.
                            new Handler(Looper.getMainLooper()).postDelayed(new BannerAdRunnable(activity, 2), ironSourceEnabled ? TimeUnit.MILLISECONDS.toMillis(delayMillis) : 0);
                        } else {
                            // When showing again, the bottom banners are destroyed and
                            // BannerAdRunnable kind 1 runs after the configured delay.
                            activity.destroyBottomBanners();
                            long delayMillis = AppUtils.getBannerShowDelayMillis();
                            new Handler(Looper.getMainLooper()).postDelayed(new BannerAdRunnable(activity, 1), TimeUnit.MILLISECONDS.toMillis(delayMillis));
                        }
                    }
                }
                break;
            }
            case 8: {
                String[] nonSkipped = {"pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed"};
                EntryGridFragment _fragment = (EntryGridFragment) target;
                if (_fragment.isAdded() && !_fragment.isRemoving() && !_fragment.isDetached() && Arrays.asList(nonSkipped).contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top": {
                            RecyclerView rv = _fragment.recyclerView;
                            if (rv != null) {
                                rv.smoothScrollToPosition(0);
                            }
                            break;
                        }
                        case "on_interstitial_ad_opened":{
                            _fragment.isInterstitialPending = true;
                            break;
                        }
                        case "on_interstitial_ad_closed":{
                            BaseBundle bundle = _fragment.pendingBundle;
                            if (bundle != null && !bundle.isEmpty()) {
                                // Only a non-empty pending bundle posts RefreshRunnable kind 2
                                // with zero delay.
                                new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(_fragment, 2), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                // Any kind without its own case reaches this branch, so target must then be a
                // YoutubeSearchFragment.
                String[] mmSearch = {"on_interstitial_ad_opened", "on_interstitial_ad_closed", "web_view_page_down"};
                YoutubeSearchFragment _fragment = (YoutubeSearchFragment) target;
                if (_fragment.isAdded() && !_fragment.isDetached() && Arrays.asList(mmSearch).contains(str)) {
                    str.getClass();
                    switch (str) {
                        case "on_interstitial_ad_opened":{
                            // Records that an interstitial was just shown; nothing is posted.
                            _fragment.interstitialJustShown = true;
                            break;
                        }
                        case "web_view_page_down":{
                            WebView wv = _fragment.webView;
                            if (wv != null) {
                                wv.pageDown(true); // Scroll down to bottom
                                // The progress bar is shown while the next results are expected.
                                View pv = _fragment.progressBar;
                                if (pv != null) {
                                    pv.setVisibility(View.VISIBLE);
                                }
                                // Any earlier pending search task is cancelled and the handler
                                // replaced, so repeated page-down events leave a single task
                                // running 5000 ms after the latest one.
                                Handler h = _fragment.handler;
                                if (h != null) {
                                    h.removeCallbacksAndMessages(null);
                                    _fragment.handler = null;
                                }
                                _fragment.handler = new Handler();
                                _fragment.handler.postDelayed(new SearchTask(_fragment, 2), 5000);
                            }
                            break;
                        }
                        case "on_interstitial_ad_closed":{
                            BaseBundle bundle = _fragment.pendingBundle;
                            if (bundle != null && !bundle.isEmpty()) {
                                // Only a non-empty pending bundle posts SearchTask kind 1 with
                                // zero delay.
                                new Handler(Looper.getMainLooper()).postDelayed(new SearchTask(_fragment, 1), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
