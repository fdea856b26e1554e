package feed.reader.app.api.wordpress.model;

import serialization.SerializedName;

/**
 * Wraps the "rendered" value of a WordPress guid object.
 */
public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
