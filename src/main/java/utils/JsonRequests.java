package utils;

import http.MediaType;

import java.util.regex.Pattern;

public abstract class JsonRequests {

    public static final MediaType JSON_MEDIA_TYPE;

    static {
        Pattern pattern = MediaType.PATTERN;
        // Parsed once at class load and shared by every JSON request body.
        JSON_MEDIA_TYPE = mediatypes.MediaTypeParser.parse("application/json; charset=utf-8");
    }
}
