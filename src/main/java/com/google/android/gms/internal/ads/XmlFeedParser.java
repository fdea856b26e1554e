package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.model.Entry;
import entity.Feed;
import hash.HashUtils;
import utils.TimeUtils;

/**
 * The app's XML feed parser: RSS 2.0 (channel/item), Atom (feed/entry) and RDF (rdf:RDF/item).
 * Each item becomes an {@link Entry} of the given feed.
 */
public final class XmlFeedParser {

    /**
     * Parses the feed from the response body (XML).
     */
    public ArrayList<Entry> parseStream(Context context, Feed feed, InputStream inputStream) throws IOException {
        // With a null charset, Jsoup detects the encoding from the BOM or XML declaration. The
        // feed URL is the base for resolving relative links, and an empty string is used when the
        // feed has no URL.
        Document document = Jsoup.parse(inputStream, null, feed.url == null ? "" : feed.url, Parser.xmlParser());
        return parseDocument(context, feed, document);
    }

    /**
     * Parses the feed from a fetched document.
     */
    public ArrayList<Entry> parseDocument(Context context, Feed feed, Document document) {
        ArrayList<Entry> entries = new ArrayList<>();
        // Only Atom sets isRss to false. RDF and the last fallback read items with the RSS tag
        // names.
        boolean isRss = true;
        Elements items = document.select("channel").select("item");
        if (items.isEmpty()) {
            items = document.select("feed").select("entry");
            if (!items.isEmpty()) {
                isRss = false;
            } else {
                // rdf|rdf is Jsoup's selector syntax for the namespaced rdf:RDF element.
                items = document.select("rdf|rdf").select("item");
                if (items.isEmpty()) {
                    // As a last resort, any item anywhere in the document is used.
                    items = document.select("item");
                }
            }
        }
        for (Element item : items) {
            try {
                String link = itemLink(item, isRss);
                String title = childText(item, "title");
                // An item needs a link or a title, and one with neither is skipped.
                if (TextUtils.isEmpty(link) && TextUtils.isEmpty(title)) {
                    continue;
                }
                String content = isRss ? childText(item, "content|encoded") : childText(item, "content");
                String description = isRss ? childText(item, "description") : childText(item, "summary");
                // Content and description fill each other in, so an item with only one of them
                // gets it in both fields.
                if (TextUtils.isEmpty(content)) {
                    content = description;
                }
                if (TextUtils.isEmpty(description)) {
                    description = content;
                }
                String date = itemDate(item);
                // The flag is true only for Atom. A result of 0 means no date was read, and the
                // current time is used instead.
                long dateMillis = TimeUtils.parseDate(date, !isRss);
                if (dateMillis == 0) {
                    dateMillis = TimeUtils.currentMillis();
                }
                String postId = isRss ? childText(item, "guid") : childText(item, "id");
                // Without a guid or id, the post id is the hash of the link, or of the title when
                // there is no link.
                if (TextUtils.isEmpty(postId)) {
                    postId = HashUtils.hash(!TextUtils.isEmpty(link) ? link : title);
                }

                Entry entry = new Entry();
                entry.feedId = feed.id;
                entry.feedTitle = feed.title;
                entry.isShowInHome = feed.isShowInHome;
                entry.isHidden = feed.isHidden;
                entry.isVisitWebsite = feed.isVisitWebsite;
                entry.isOpenInBrowser = feed.isOpenInBrowser;
                entry.postId = postId;
                entry.title = title;
                entry.author = itemAuthor(item, isRss);
                entry.date = date;
                entry.dateMillis = dateMillis;
                entry.url = link;
                entry.content = content;
                // The excerpt is the description stripped of markup, e.g. "<p>Hi <b>all</b></p>"
                // gives "Hi all".
                entry.excerpt = Jsoup.parse(description).text();
                entry.thumbUrl = thumbnail(item, content);
                // If the content has no picture, the description's first image is used.
                if (TextUtils.isEmpty(entry.thumbUrl)) {
                    entry.thumbUrl = thumbnail(item, description);
                }
                entry.isUnread = 1;
                entry.isBookmarked = 0;
                entries.add(entry);
            } catch (Exception ignored) {
                // an item that cannot be read is left out
            }
        }
        return entries;
    }

    /**
     * The item's link: the text of link (RSS, RDF), else a permalink guid; for Atom the href of
     * the alternate link, else of the first link.
     */
    public static String itemLink(Element item, boolean isRss) {
        Element link;
        // An Atom entry may have several links, so rel=alternate is preferred, then any link with
        // an href.
        if (!isRss) {
            link = item.selectFirst("link[rel=alternate]");
            if (link == null) {
                link = item.selectFirst("link[href]");
            }
            if (link != null && !TextUtils.isEmpty(link.attr("href"))) {
                return link.attr("href").trim();
            }
        }
        link = item.selectFirst("link");
        if (link != null) {
            String text = link.text().trim();
            if (TextUtils.isEmpty(text)) {
                // A link element that has no text but has an href uses the href.
                text = link.attr("href").trim();
            }
            // The HTML parser treats <link> as empty, so its text follows it as a sibling.
            Node next = link.nextSibling();
            if (TextUtils.isEmpty(text) && next instanceof TextNode) {
                text = ((TextNode) next).text().trim();
            }
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        Element guid = item.selectFirst("guid");
        // A guid counts as a link unless isPermaLink is "false", and only when its text starts
        // with http.
        if (guid != null && !"false".equalsIgnoreCase(guid.attr("isPermaLink"))) {
            String text = guid.text().trim();
            if (text.startsWith("http")) {
                return text;
            }
        }
        return "";
    }

    /**
     * The trimmed text of the item's first element with this tag; "" when there is none.
     */
    public static String childText(Element item, String tag) {
        Element element = item.selectFirst(tag);
        if (element == null) {
            return "";
        }
        // Markup inside CDATA or escaped is the element's text; markup written as child elements
        // (Atom xhtml content) is kept as HTML.
        String text = element.childrenSize() > 0 ? element.html() : element.wholeText();
        return text.trim();
    }

    /**
     * The item's author, or for a video feed the channel's name: dc:creator or author for RSS,
     * author/name for Atom.
     */
    public static String itemAuthor(Element item, boolean isRss) {
        String author = "";
        if (!isRss) {
            // An Atom author is a person element, so its name child is tried first. After that
            // come dc:creator, the whole author text, and itunes:author.
            author = childText(item, "author > name");
        }
        if (TextUtils.isEmpty(author)) {
            author = childText(item, "dc|creator");
        }
        if (TextUtils.isEmpty(author)) {
            author = childText(item, "author");
        }
        if (TextUtils.isEmpty(author)) {
            author = childText(item, "itunes|author");
        }
        return author;
    }

    /**
     * The item's date as written: pubDate, published, updated or dc:date.
     */
    public static String itemDate(Element item) {
        // The first non-empty tag in this order wins, e.g. an Atom entry with both published and
        // updated keeps published.
        for (String tag : new String[]{"pubDate", "published", "updated", "dc|date"}) {
            String date = childText(item, tag);
            if (!TextUtils.isEmpty(date)) {
                return date;
            }
        }
        return "";
    }

    /**
     * The item's picture: media:thumbnail, an image media:content or enclosure, else the first
     * image of its content.
     */
    private static String thumbnail(Element item, String content) {
        // The selectors run in order of preference. The URL is returned as written and is not
        // resolved against the feed URL.
        Element media = item.selectFirst("media|thumbnail[url]");
        if (media == null) {
            media = item.selectFirst("media|content[medium=image][url]");
        }
        if (media == null) {
            media = item.selectFirst("media|content[type^=image][url]");
        }
        if (media == null) {
            media = item.selectFirst("enclosure[type^=image][url]");
        }
        if (media != null) {
            return media.attr("url");
        }
        if (!TextUtils.isEmpty(content)) {
            // Only the first img that has a src is used.
            Element image = Jsoup.parse(content).selectFirst("img[src]");
            if (image != null) {
                return image.attr("src");
            }
        }
        return "";
    }
}
