package loaders;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import app.model.Entry;
import app.search.EntryDetailFragment;
import app.search.EntryLoadTask;
import feed.reader.app.MyApplication;
import feed.reader.app.R;

/**
 * Loads one stored entry off the main thread and shows it in the reader: its fields go to the
 * fragment (title, URL, picture, stream data, favourite state), and its HTML, wrapped in the
 * reader's CSS, goes into the WebView. Then the menu is refreshed and the ads, share bar and
 * related entries are loaded (EntryLoadTask kind 0).
 */
public final class EntryFetcher {
    /**
     * Weak so a pending load doesn't keep a closed fragment alive; every step fetches it again.
     */
    public final WeakReference<EntryDetailFragment> fragmentRef;
    public final int entryId;

    public EntryFetcher(EntryDetailFragment fragment, int entryId) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.entryId = entryId;
    }

    /**
     * Each call creates its own single-thread executor for one query.
     */
    public final void load() {
        Executors.newSingleThreadExecutor().execute(() -> {
            EntryDetailFragment fragment = fragmentRef.get();
            // Checked on the worker because the fragment may detach before the task runs, and
            // requireActivity throws when it is detached.
            if (fragment == null || !fragment.isAdded()) return;
            FragmentActivity activity = fragment.requireActivity();
            Entry entry = null;
            // A failed query counts as a missing entry, which show then ignores.
            try {
                entry = ((MyApplication) activity.getApplicationContext()).getFeedQueries().findEntryById(entryId);
            } catch (Exception ignored) {
            }
            Entry loaded = entry;
            // A finishing activity gets no UI task. show still rechecks, since the fragment may
            // detach before the posted task runs.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(() -> show(loaded));
            }
        });
    }

    private void show(Entry entry) {
        EntryDetailFragment fragment = fragmentRef.get();
        // A null webView means the view is gone. All checks run before any field is written.
        if (fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.webView == null || entry == null) return;
        fragment.entryTitle = entry.title;
        fragment.entryLink = entry.title;
        fragment.entryUrl = entry.url;
        fragment.entryAuthor = entry.thumbUrl;
        fragment.streamDataJson = entry.streamData;
        fragment.favoriteState = entry.isBookmarked;
        // Must run before buildHtml, which reads fragment.customCss.
        EntryDetailFragment.buildCustomCss(fragment);
        // The entry URL as base lets relative links and images in the content resolve against the
        // article.
        fragment.webView.loadDataWithBaseURL(entry.url, buildHtml(fragment, entry), "text/html", "UTF-8", null);
        fragment.requireActivity().invalidateOptionsMenu();
        new EntryLoadTask(fragment, 0).run();
    }

    /**
     * Escapes for HTML; null and empty both give "".
     */
    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : TextUtils.htmlEncode(s);
    }

    public static String buildHtml(EntryDetailFragment fragment, Entry entry) {
        // A positive dateMillis gives a relative time at minute resolution, e.g. "5 minutes ago".
        // Otherwise the stored date string is escaped.
        String date = entry.dateMillis > 0
                ? DateUtils.getRelativeTimeSpanString(entry.dateMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
                : text(entry.date);
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<style>img,video,iframe{max-width:100%;height:auto;}.buttonVisitWeb{display:block;border:1px solid;padding:10px;text-align:center;text-decoration:none;margin:16px 0;}")
                .append(fragment.customCss == null ? "" : fragment.customCss)
                .append("</style></head><body>")
                .append("<div class=\"header_x\"><h2><a href=\"").append(text(entry.url)).append("\">").append(text(entry.title)).append("</a></h2></div>")
                .append("<div class=\"subheader_x\"><span id=\"feedTitle\">").append(text(entry.feedTitle)).append("</span>");
        if (!TextUtils.isEmpty(date)) sb.append(" &middot; ").append(date);
        if (!TextUtils.isEmpty(entry.author)) sb.append(" &middot; ").append(text(entry.author));
        // content goes in as HTML; only the plain-text excerpt fallback is escaped.
        sb.append("</div><div class=\"content_x\">")
                .append(TextUtils.isEmpty(entry.content) ? text(entry.excerpt) : entry.content)
                .append("</div>");
        // No visit button when the entry has no URL.
        if (!TextUtils.isEmpty(entry.url)) {
            sb.append("<a class=\"buttonVisitWeb\" href=\"").append(text(entry.url)).append("\">")
                    .append(text(fragment.getString(R.string.action_go_to_url))).append("</a>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }
}
