/*
 * Gson binding for a WordPress author entry, holding only its name.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Author {

    @SerializedName("name")
    public String name;

}
