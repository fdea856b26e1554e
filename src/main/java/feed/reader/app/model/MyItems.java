package feed.reader.app.model;

import java.util.List;

/** A JSON list of strings. */
public class MyItems {
    /**
     * No annotation, so the JSON key must be exactly "items".
     */
    public List<String> items;
}
