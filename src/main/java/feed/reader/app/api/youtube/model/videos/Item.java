/*
 * Gson fills one entry of the videos answer; any nested object missing from the JSON leaves its
 * field null.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The details of one video.
 */
public class Item {

    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public Snippet snippet;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
    @SerializedName("statistics")
    public Statistics statistics;

}
