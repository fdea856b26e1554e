package parser;

import android.content.Context;
import android.text.TextUtils;

import org.jsoup.nodes.Document;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.model.Entry;
import entity.Feed;
import utils.TimeUtils;

/**
 * Parser of the feeds that are JSON APIs (kind 1): a WordPress REST posts array or a Blogger
 * posts page, into entries of the feed.
 */
public final class FeedParser {

    private FeedParser() {
    }

    /**
     * Parses the response body.
     */
    public static ArrayList<Entry> parseFeedBody(Context context, Feed feed, InputStream inputStream) throws IOException {
        // Shares EntryParser's JSON handling, so WordPress and Blogger feeds take one path.
        // Malformed JSON throws to the caller.
        return toEntries(feed, EntryParser.fromJson(EntryParser.readText(inputStream)));
    }

    /**
     * Parses a fetched document whose text is the JSON.
     */
    public static ArrayList<Entry> parseFeed(Context context, Feed feed, Document document) {
        return toEntries(feed, EntryParser.fromJson(EntryParser.documentText(document)));
    }

    /**
     * Mirrors EntryParser.toSearchEntries field for field, except for timeStamp. A field added to
     * one should be added to the other.
     */
    static ArrayList<Entry> toEntries(Feed feed, List<EntryParser.Fields> list) {
        ArrayList<Entry> entries = new ArrayList<>();
        long now = TimeUtils.currentMillis();
        for (EntryParser.Fields fields : list) {
            if (TextUtils.isEmpty(fields.url)) {
                continue;
            }
            Entry entry = new Entry();
            entry.feedId = feed.id;
            entry.feedTitle = feed.title;
            entry.isShowInHome = feed.isShowInHome;
            entry.isHidden = feed.isHidden;
            entry.isVisitWebsite = feed.isVisitWebsite;
            entry.isOpenInBrowser = feed.isOpenInBrowser;
            entry.postId = fields.postId;
            entry.title = fields.title;
            entry.author = fields.author;
            entry.date = fields.date;
            // 0 means the date did not parse, so the parse time stands in.
            entry.dateMillis = fields.dateMillis != 0 ? fields.dateMillis : now;
            entry.url = fields.url;
            entry.thumbUrl = fields.thumbUrl;
            entry.content = fields.content;
            entry.excerpt = fields.excerpt;
            entry.isUnread = 1;
            entry.isBookmarked = 0;
            entries.add(entry);
        }
        return entries;
    }
}
