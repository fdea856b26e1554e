/*
 * One observer class serves three LiveData sources of the search fragment, casting the value per
 * kind. Kind 1 reads only the newest WorkInfo: when that work succeeded and flagged
 * is_search_with_webview, it records the flag on the view model and loads the configured search
 * page into the hidden WebView. The page's HTML then comes back to the fragment separately. Every
 * fragment view is null-checked, since the observers can fire while views are absent.
 */
package app.ui.feed;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.RemoteConfig;
import feed.reader.app.model.youtube.YoutubeWebSearch;

/**
 * YoutubeSearchFragment's observers: kind 0 shows the paged results, kind 1 follows a new search's
 * work (and, when the API found nothing, starts the search through the hidden WebView with the
 * rules of youtube_search_json), kind 2 follows the load-more work.
 */
public final class ObserverTask implements Observer<Object> {

    public final YoutubeSearchFragment fragment;
    public final int kind;

    public ObserverTask(YoutubeSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PagedList<Object> list = (PagedList<Object>) value;
                if (fragment.resultAdapter != null) {
                    fragment.resultAdapter.items.submitList(list);
                }
                // The indicator hides only for a non-empty list, so an empty page leaves it to
                // kind 1 to hide.
                if (list != null && !list.isEmpty() && fragment.loadingIndicator != null) {
                    fragment.loadingIndicator.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                List<WorkInfo> infos = (List<WorkInfo>) value;
                if (infos == null || infos.isEmpty()) {
                    break;
                }
                // Only the newest run counts, and earlier WorkInfo entries in the list are
                // ignored.
                WorkInfo info = infos.get(infos.size() - 1);
                // The flag counts only on success, so a failed or cancelled run never starts the
                // WebView search.
                boolean webSearch = info.getState() == WorkInfo.State.SUCCEEDED
                        && info.getOutputData().getBoolean("is_search_with_webview", false);
                if (fragment.viewModel != null) {
                    fragment.viewModel.webSearch = webSearch;
                }
                if (webSearch) {
                    searchWithWebView();
                }
                if (fragment.loadingIndicator != null) {
                    // The indicator stays visible after the work finishes when the WebView search
                    // started, because results still have to come from the page.
                    fragment.loadingIndicator.setVisibility(!info.getState().isFinished() || webSearch ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default: {
                // This reuses VideoListObserver.isRunning, so a null or empty list hides the bar.
                boolean running = VideoListObserver.isRunning((List<WorkInfo>) value);
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }

    /** Loads the configured search page for the query; EntryWebViewClient passes it on when loaded. */
    void searchWithWebView() {
        WebView webView = fragment.webView;
        String query = fragment.searchQuery;
        if (webView == null || TextUtils.isEmpty(query)) {
            return;
        }
        try {
            // The config is parsed on each call. A bad or missing JSON ends in the catch, or in
            // the null check, and no page loads.
            YoutubeWebSearch search = new Gson().fromJson(RemoteConfig.getInstance().getString("youtube_search_json"), YoutubeWebSearch.class);
            if (search == null || TextUtils.isEmpty(search.searchUrl)) {
                return;
            }
            String term = query.trim();
            // Each non-empty entry in replaceChars is removed from the trimmed query before
            // encoding.
            if (search.replaceChars != null) {
                for (String chars : search.replaceChars) {
                    if (!TextUtils.isEmpty(chars)) {
                        term = term.replace(chars, "");
                    }
                }
            }
            // URLEncoder writes spaces as "+" while a literal plus becomes "%2B". For example,
            // "cat videos" becomes "cat+videos", and with replaceSpace "%20" it becomes
            // "cat%20videos".
            term = URLEncoder.encode(term, "UTF-8");
            if (!TextUtils.isEmpty(search.replaceSpace)) {
                term = term.replace("+", search.replaceSpace);
            }
            // If searchUrl contains %s, the term is formatted into it; otherwise the term is
            // appended to the end.
            String url = search.searchUrl.contains("%s") ? String.format(search.searchUrl, term) : search.searchUrl + term;
            Map<String, String> headers = YoutubeSearchFragment.parseKeyValuePairs(search.headers);
            // When no headers parse, the page loads with an empty header map.
            webView.loadUrl(url, headers != null ? headers : new HashMap<>());
        } catch (Exception ignored) {
        }
    }
}
