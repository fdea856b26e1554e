/*
 * Gson binding for the named size variants of a media item; each JSON key maps to its own class,
 * and a variant missing from the response stays null.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Sizes {

    @SerializedName("medium")
    public Medium medium;
    @SerializedName("medium_large")
    public MediumLarge mediumLarge;
    @SerializedName("large")
    public Large large;
    /**
     * These two keys use hyphens, unlike medium_large above.
     */
    @SerializedName("post-thumbnail")
    public PostThumbnail postThumbnail;
    @SerializedName("medium-thumb")
    public MediumThumb mediumThumb;
    @SerializedName("full")
    public Full full;

}
