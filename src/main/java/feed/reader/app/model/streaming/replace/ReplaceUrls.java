/*
 * Gson wrapper holding the list of target and replacement pairs under replace_urls.
 */
package feed.reader.app.model.streaming.replace;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReplaceUrls {
    @SerializedName("replace_urls")
    public List<ReplaceUrl> replaceUrls;
}
