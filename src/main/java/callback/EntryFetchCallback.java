package callback;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.db.FeedQueries;
import app.model.Entry;
import entity.Feed;
import feed.reader.app.service.feed.FeedSyncWorker;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives an entry's web page for the full-article mode: keeps the part of the page that the
 * remote-config rules select ("css_query", less "remove_css_query") as the entry's content, then
 * stores the entry. When the page cannot be had, the entry is stored as the feed gave it.
 */
public class EntryFetchCallback implements Callback {

    public final FeedSyncWorker worker;
    public final FeedQueries feedQueries;
    public final Entry entry;
    public final Feed feed;
    public final Bundle bundle;

    public EntryFetchCallback(FeedSyncWorker worker, FeedQueries feedQueries, Entry entry, Feed feed, Bundle bundle) {
        this.worker = worker;
        this.feedQueries = feedQueries;
        this.entry = entry;
        this.feed = feed;
        this.bundle = bundle;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A failed fetch still stores the entry, as the feed gave it.
        store();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // try-with-resources closes the body on every path, which OkHttp needs to release the
        // connection.
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful() && body != null) {
                // An unsuccessful status keeps the feed's content; string() reads the whole page
                // at once.
                applyRules(entry, body.string(), bundle);
            }
        } catch (Exception ignored) {
        }
        // The entry is stored after the body is closed, whether the rules applied, selected
        // nothing or threw.
        store();
    }

    private void store() {
        // storeEntries takes a list, so the single entry goes into a one-item list.
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(entry);
        try {
            // A storing failure is dropped, leaving the entry unsaved.
            worker.storeEntries(feedQueries, entries);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the entry's content with the selected part of its page; takes the page's first
     * picture when the entry has none. Nothing changes when the rule selects nothing.
     */
    public static void applyRules(Entry entry, String html, Bundle bundle) {
        String cssQuery = bundle.getString("css_query");
        // Without a css_query, the feed's content stays.
        if (TextUtils.isEmpty(cssQuery)) {
            return;
        }
        // The entry's URL is the base, so absUrl below can resolve a relative picture path against
        // the entry's page.
        Document document = Jsoup.parse(html, entry.url == null ? "" : entry.url);
        String removeQuery = bundle.getString("remove_css_query");
        if (!TextUtils.isEmpty(removeQuery)) {
            // Removal comes before selection, so removed parts never reach the content.
            document.select(removeQuery).remove();
        }
        Elements selected = document.select(cssQuery);
        // When nothing is selected, the feed's content is kept rather than emptied.
        if (selected.isEmpty()) {
            return;
        }
        // outerHtml joins every selected element, tags included.
        entry.content = selected.outerHtml();
        if (TextUtils.isEmpty(entry.thumbUrl)) {
            // Only the first picture with a src is used, and only when the entry has no thumbnail.
            Element image = selected.select("img[src]").first();
            if (image != null) {
                entry.thumbUrl = image.absUrl("src");
            }
        }
    }
}
