/*
 * Holds one shared OkHttp media type for UTF-8 JSON bodies, parsed once at class load.
 */
package utils;

import okhttp3.MediaType;

import java.util.regex.Pattern;

public abstract class JsonRequests {

    public static final MediaType JSON_MEDIA_TYPE;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }
}
