package feed.reader.app.api.wordpress.model;

import serialization.SerializedName;

/**
 * Wraps the "rendered" HTML of a WordPress post body.
 */
public class Content {

    @SerializedName("rendered")
    public String rendered;

}
