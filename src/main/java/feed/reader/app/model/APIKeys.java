package feed.reader.app.model;

import java.util.List;

/** Remote-config JSON: the API keys to pick from. */
public class APIKeys {
    public List<String> keys;
}
