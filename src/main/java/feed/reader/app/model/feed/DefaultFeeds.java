package feed.reader.app.model.feed;

import entity.Category;
import entity.Feed;

import java.util.List;

/** module_feeds.json (or the remote config app_module_feeds_json): the categories and their feeds. */
public class DefaultFeeds {
    /**
     * Field names are the JSON keys of module_feeds.json; keep them as they are.
     */
    public String version;
    public List<Category> categories;
    public List<Feed> feeds;
}
