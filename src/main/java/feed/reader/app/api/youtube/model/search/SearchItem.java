/*
 * Gson reads a search result's id object into this field.
 */
package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * One video search result.
 */
public class SearchItem {

    @SerializedName("id")
    public SearchItemId id;

}
