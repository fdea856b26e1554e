/*
 * Gson binding for a post GUID, reading its rendered string.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
