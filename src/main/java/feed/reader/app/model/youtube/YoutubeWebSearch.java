/*
 * Gson-mapped set of string fields, each read from the JSON key named in its annotation, plus
 * optional lists of headers and characters to replace.
 */
package feed.reader.app.model.youtube;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class YoutubeWebSearch {
    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("root")
    public String root;

    @SerializedName("list")
    public String list;

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("duration")
    public String duration;

    @SerializedName("views")
    public String views;

    @SerializedName("date")
    public String date;

    @SerializedName("channel")
    public String channel;

    @SerializedName("metadata")
    public String metadata;

    /**
     * Left null, not empty, when the JSON has no headers key, so readers must null-check it.
     */
    @SerializedName("headers")
    public ArrayList<String> headers = null;

    @SerializedName("replace_chars")
    public List<String> replaceChars = null;

    /**
     * Defaults to the empty string and keeps it when the JSON omits the key.
     */
    @SerializedName("replace_space")
    public String replaceSpace = "";

    @SerializedName("search_url")
    public String searchUrl;

}
