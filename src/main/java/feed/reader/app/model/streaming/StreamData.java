package feed.reader.app.model.streaming;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Stream data that a post can carry as a JSON object in its content: a replacement title,
 * description and thumbnail, the countries where the post is blocked or allowed, and the URLs
 * that the reader opens itself or leaves to the page.
 */
public class StreamData {
    /**
     * Each field is null when the post's JSON lacks its key.
     */
    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("thumb")
    public String thumb;

    /**
     * The JSON keys use snake case; keep the annotations when renaming these fields.
     */
    @SerializedName("thumb_alt")
    public String thumbAlt;

    @SerializedName("countries_blocked")
    public List<String> countriesBlocked;

    @SerializedName("countries_allowed")
    public List<String> countriesAllowed;

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("override_urls")
    public List<String> overrideUrls;

    @SerializedName("un_override_urls")
    public List<String> unOverrideUrls;
}
