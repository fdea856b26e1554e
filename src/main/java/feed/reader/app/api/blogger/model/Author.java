/*
 * Gson binding for a Blogger author, keeping only its display name.
 */
package feed.reader.app.api.blogger.model;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("displayName")
    public String displayName;

}
