package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a channel or playlist; only the title is requested.
 */
public class Snippet {

    /**
     * Stays null when the answer carries no title.
     */
    @SerializedName("title")
    public String title;

}
