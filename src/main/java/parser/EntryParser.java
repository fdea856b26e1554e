package parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.EntrySearch;
import entity.Feed;
import feed.reader.app.api.blogger.model.BloggerPost;
import feed.reader.app.api.blogger.model.Item;
import feed.reader.app.api.wordpress.model.Post;
import hash.HashUtils;
import utils.TimeUtils;

/**
 * Parser of the JSON APIs: WordPress REST posts and Blogger posts, into search results; also
 * finds the stream data JSON that a post's content may carry.
 */
public final class EntryParser {

    private EntryParser() {
    }

    /** The fields read from one post, whatever its API. */
    static final class Fields {
        String postId;
        String title;
        String author;
        String date;
        long dateMillis;
        String url;
        String thumbUrl;
        String content;
        String excerpt;
    }

    /**
     * Gson gives null for empty input, which becomes an empty list.
     */
    public static ArrayList<EntrySearch> parseBloggerStream(Context context, Feed feed, InputStream inputStream) throws IOException {
        BloggerPost page = new Gson().fromJson(readText(inputStream), BloggerPost.class);
        return parseBloggerItems(context, feed, page == null ? null : page.items);
    }

    public static ArrayList<EntrySearch> parseWordpressStream(Context context, Feed feed, InputStream inputStream) throws IOException {
        return toSearchEntries(feed, fromJson(readText(inputStream)));
    }

    public static ArrayList<EntrySearch> parseBloggerItems(Context context, Feed feed, List<Item> items) {
        return toSearchEntries(feed, fromBlogger(items));
    }

    /**
     * A WordPress answer fetched as a document: its text is the JSON.
     */
    public static ArrayList<EntrySearch> parseWordpressResponse(Context context, Feed feed, Document document) {
        return toSearchEntries(feed, fromJson(documentText(document)));
    }

    /**
     * The stream data JSON object written in a post's content, or "" when it has none.
     */
    public static String extractStreamJson(String content) {
        // Takes the text from the first '{' to the last '}' after jsoup drops tags and decodes
        // entities, e.g. <p>x {"a":1}</p> gives {"a":1}. Returns "" if that span is not a JSON
        // object or fails to parse.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            String text = Jsoup.parse(content).text();
            int start = text.indexOf('{');
            int end = text.lastIndexOf('}');
            // end <= start also covers a '}' that comes before the first '{'.
            if (start < 0 || end <= start) {
                return "";
            }
            String json = text.substring(start, end + 1);
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? json : "";
        } catch (Exception e) {
            return "";
        }
    }

    static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoded as UTF-8 regardless of any charset the server declared.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    static String documentText(Document document) {
        Element body = document.body();
        // wholeText keeps whitespace. A document without a body falls back to its whole text.
        return body != null ? body.wholeText() : document.wholeText();
    }

    /**
     * A WordPress posts array or a Blogger posts page.
     */
    static ArrayList<Fields> fromJson(String json) {
        // A leading '[' means a WordPress array; anything else is read as a Blogger page.
        // Malformed JSON throws to the caller, and empty text yields an empty list.
        String text = json == null ? "" : json.trim();
        if (text.startsWith("[")) {
            Post[] posts = new Gson().fromJson(text, Post[].class);
            return fromWordpress(posts == null ? null : Arrays.asList(posts));
        }
        BloggerPost page = new Gson().fromJson(text, BloggerPost.class);
        return fromBlogger(page == null ? null : page.items);
    }

    static ArrayList<Fields> fromWordpress(List<Post> posts) {
        ArrayList<Fields> list = new ArrayList<>();
        if (posts == null) {
            return list;
        }
        for (Post post : posts) {
            if (post == null) {
                continue;
            }
            Fields fields = new Fields();
            fields.url = post.link;
            // Without an id, the MD5 of the link is the key; a null or empty link gives "".
            fields.postId = post.id != null ? String.valueOf(post.id) : HashUtils.hash(post.link);
            fields.title = post.title != null ? htmlText(post.title.rendered) : "";
            fields.date = post.date;
            fields.dateMillis = TimeUtils.parseDate(post.date, true);
            fields.content = post.content != null ? post.content.rendered : "";
            // Without an excerpt, the content's plain text stands in.
            fields.excerpt = post.excerpt != null ? htmlText(post.excerpt.rendered) : htmlText(fields.content);
            fields.thumbUrl = post.featuredMediaUrl;
            if (post.embedded != null) {
                // The embedded featured image is used only when featuredMediaUrl is empty.
                if (TextUtils.isEmpty(fields.thumbUrl) && post.embedded.wpFeaturedMedia != null
                        && !post.embedded.wpFeaturedMedia.isEmpty() && post.embedded.wpFeaturedMedia.get(0) != null) {
                    fields.thumbUrl = post.embedded.wpFeaturedMedia.get(0).sourceUrl;
                }
                if (post.embedded.author != null && !post.embedded.author.isEmpty() && post.embedded.author.get(0) != null) {
                    fields.author = post.embedded.author.get(0).name;
                }
            }
            // Last fallback: the first <img src> of the content, or "".
            if (TextUtils.isEmpty(fields.thumbUrl)) {
                fields.thumbUrl = firstImage(fields.content);
            }
            list.add(fields);
        }
        return list;
    }

    static ArrayList<Fields> fromBlogger(List<Item> items) {
        ArrayList<Fields> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            Fields fields = new Fields();
            fields.url = item.url;
            fields.postId = !TextUtils.isEmpty(item.id) ? item.id : HashUtils.hash(item.url);
            // Blogger titles are kept as given, while WordPress titles are reduced to plain text.
            fields.title = item.title;
            fields.date = item.published;
            fields.dateMillis = TimeUtils.parseDate(item.published, true);
            fields.content = item.content;
            fields.excerpt = htmlText(item.content);
            fields.thumbUrl = firstImage(item.content);
            // A missing author becomes "", not null.
            fields.author = item.author != null ? item.author.displayName : "";
            list.add(fields);
        }
        return list;
    }

    static String htmlText(String html) {
        return TextUtils.isEmpty(html) ? "" : Jsoup.parse(html).text();
    }

    static String firstImage(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // attr returns src as written, so relative paths stay relative.
        Element image = Jsoup.parse(html).selectFirst("img[src]");
        return image != null ? image.attr("src") : "";
    }

    static ArrayList<EntrySearch> toSearchEntries(Feed feed, List<Fields> list) {
        ArrayList<EntrySearch> entries = new ArrayList<>();
        long now = TimeUtils.currentMillis();
        for (Fields fields : list) {
            // Posts without a URL are dropped, since entries are later marked read by URL.
            if (TextUtils.isEmpty(fields.url)) {
                continue;
            }
            EntrySearch entry = new EntrySearch();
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
            // An unparsed date (0) takes the parse time, so every entry carries a date.
            entry.dateMillis = fields.dateMillis != 0 ? fields.dateMillis : now;
            entry.url = fields.url;
            entry.thumbUrl = fields.thumbUrl;
            entry.content = fields.content;
            entry.excerpt = fields.excerpt;
            entry.isUnread = 1;
            entry.isBookmarked = 0;
            // All results of one call share this timestamp.
            entry.timeStamp = now;
            entries.add(entry);
        }
        return entries;
    }
}
