/*
 * Gson maps one playlist entry's contentDetails object into this holder.
 */
package feed.reader.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

/**
 * One playlist item.
 */
public class PlaylistItem {

    @SerializedName("contentDetails")
    public PContentDetails contentDetails;

}
