package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

/**
 * A video's statistics: its view count as a decimal string.
 */
public class Statistics {

    /**
     * Parse as a long: view counts can exceed Integer.MAX_VALUE.
     */
    @SerializedName("viewCount")
    public String viewCount;

}
