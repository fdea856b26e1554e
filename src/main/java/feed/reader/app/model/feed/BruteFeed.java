package feed.reader.app.model.feed;

import java.util.ArrayList;

/** One site whose full articles are fetched: its URL part and the CSS queries that cut the page. */
public class BruteFeed {
    /**
     * Field names map straight to the remote JSON keys; keep them unchanged.
     */
    public String url;
    public String cssQuery;
    public String remove;
    public String urlProtocol;
    public ArrayList<String> urlRemove;
}
