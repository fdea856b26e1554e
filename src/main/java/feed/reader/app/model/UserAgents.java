package feed.reader.app.model;

import java.util.List;

/** Remote-config JSON: user agents to pick from. */
public class UserAgents {
    /**
     * Read from the JSON key "userAgents"; keep the name as it is.
     */
    public List<String> userAgents;
}
