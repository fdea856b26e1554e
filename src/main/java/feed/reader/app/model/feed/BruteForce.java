/*
 * Gson-parsed settings: a switch, two counts and the per-site rules in bruteFeeds.
 */
package feed.reader.app.model.feed;

import java.util.List;

/** Remote-config JSON (app_full_feed_content_json): full-article fetching. */
public class BruteForce {
    public boolean isEnabled;
    public int numEntries;
    public int numFetchAtOnce;
    public List<BruteFeed> bruteFeeds;
}
