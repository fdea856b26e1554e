package feed.reader.app.api.youtube.model.kind;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the channels and playlists calls: one item per requested id.
 */
public class YoutubeKind {

    /**
     * Null, not empty, when the answer has no "items" key.
     */
    @SerializedName("items")
    public List<KindItem> items;

}
