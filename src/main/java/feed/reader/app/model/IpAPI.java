package feed.reader.app.model;

/** The country lookup's JSON answer. */
public class IpAPI {
    /**
     * The field name is the JSON key; renaming it leaves it null.
     */
    public String countryCode;
}
