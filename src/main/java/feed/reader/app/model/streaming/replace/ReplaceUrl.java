/*
 * Gson-mapped pair of strings read from the JSON keys target and replacement.
 */
package feed.reader.app.model.streaming.replace;

import com.google.gson.annotations.SerializedName;

public class ReplaceUrl {
    @SerializedName("target")
    public String target;

    @SerializedName("replacement")
    public String replacement;
}
