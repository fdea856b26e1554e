package feed.reader.app.api.youtube.model.videos;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the videos call: the details of each requested video.
 */
public class Video {

    /**
     * Ids the API does not return are missing, so this list can be shorter than the request.
     */
    @SerializedName("items")
    public List<Item> items;

}
