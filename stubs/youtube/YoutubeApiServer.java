// Stand-in for the YouTube Data API v3 server (https://www.googleapis.com/youtube/v3/), which can't
// be reached here. A small HTTP server on 127.0.0.1 answers GET channels, playlists, search,
// playlistItems and videos under /youtube/v3/ from its own data file (youtube_api_data.json beside
// this file: API keys, channels, playlists, videos), as the real API does: ids are filtered by
// `id`, search by `channelId` (newest first) or by every word of `q` in title or description,
// pages follow `pageToken` and `maxResults` (default 5, at most 50); a request with an unknown
// `key` answers 400 keyInvalid, an unknown playlistId 404 playlistNotFound. The `fields` filter is
// not applied (the client ignores the extra fields). Point remote config's api_youtube_base_url at
// baseUrl().
package youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers requests from the JSON data file through one HTTP handler: handle decodes the query,
 * answer checks the key and dispatches on the path, page slices search and playlist results, and
 * list wraps every reply. Replies carry far fewer fields than the real API returns, and the part
 * parameter, which the real API requires, is never read here.
 */
public class YoutubeApiServer {
    public static final String DATA_FILE = "stubs/youtube/youtube_api_data.json";

    private final JsonObject data;
    private final HttpServer server;

    public YoutubeApiServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int code = 200;
        JsonObject body;
        try {
            body = answer(path, q, host);
        } catch (ApiError e) {
            code = e.code;
            body = e.body();
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> q, String host) throws ApiError {
        if (!contains(data.getAsJsonArray("keys"), q.get("key"))) {
            throw new ApiError(400, "keyInvalid", "API key not valid. Please pass a valid API key.");
        }
        switch (path) {
            case "channels":
                return kinds("channels", "youtube#channel", q.get("id"));
            case "playlists":
                return kinds("playlists", "youtube#playlist", q.get("id"));
            case "videos":
                JsonArray items = new JsonArray();
                for (String id : split(q.get("id"))) {
                    JsonObject video = find("videos", id);
                    if (video != null) {
                        items.add(videoResource(video, host));
                    }
                }
                return list("youtube#videoListResponse", items, null);
            case "search":
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (q.containsKey("channelId") ? v.get("channelId").getAsString().equals(q.get("channelId")) : matches(v, q.get("q"))) {
                        found.add(v);
                    }
                }
                // Only order=date sorts; any other order leaves matches in data-file order, unlike
                // the real API, whose default order is relevance.
                if ("date".equals(q.get("order"))) {
                    found.sort((a, b) -> b.get("publishedAt").getAsString().compareTo(a.get("publishedAt").getAsString()));
                }
                // Search results carry only their id, with no snippet, although the real API adds
                // one when part asks for it.
                return page("youtube#searchListResponse", found, q, v -> {
                    JsonObject id = new JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.addProperty("videoId", v.get("id").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#searchResult");
                    item.add("id", id);
                    return item;
                });
            case "playlistItems":
                JsonObject playlist = find("playlists", q.get("playlistId"));
                if (playlist == null) {
                    throw new ApiError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
                }
                List<JsonObject> entries = new ArrayList<>();
                for (JsonElement id : playlist.getAsJsonArray("videos")) {
                    entries.add(find("videos", id.getAsString()));
                }
                return page("youtube#playlistItemListResponse", entries, q, v -> {
                    JsonObject details = new JsonObject();
                    details.addProperty("videoId", v.get("id").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#playlistItem");
                    item.add("contentDetails", details);
                    return item;
                });
            default:
                throw new ApiError(404, "notFound", "Not Found");
        }
    }

    private JsonObject kinds(String table, String kind, String ids) {
        JsonArray items = new JsonArray();
        for (String id : split(ids)) {
            JsonObject found = find(table, id);
            if (found != null) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", found.get("title").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("kind", kind);
                item.addProperty("id", id);
                item.add("snippet", snippet);
                items.add(item);
            }
        }
        return list(kind + "ListResponse", items, null);
    }

    private JsonObject page(String kind, List<JsonObject> all, Map<String, String> q, java.util.function.Function<JsonObject, JsonObject> toItem) throws ApiError {
        int max;
        int start = 0;
        try {
            max = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 5;
        } catch (NumberFormatException e) {
            max = -1;
        }
        if (max < 0 || max > 50) {
            throw new ApiError(400, "invalidParameter", "Invalid value for maxResults.");
        }
        String token = q.get("pageToken");
        if (token != null && !token.isEmpty()) {
            try {
                // The token's number is the offset of the page's first item; the real API's page
                // tokens are opaque and cannot be built or read by a client.
                start = Integer.parseInt(token.substring(2));
            } catch (RuntimeException e) {
                start = -1;
            }
            if (!token.startsWith("CP") || start < 0 || start > all.size()) {
                throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token.");
            }
        }
        JsonArray items = new JsonArray();
        int end = Math.min(all.size(), start + max);
        for (int i = start; i < end; i++) {
            items.add(toItem.apply(all.get(i)));
        }
        // With the default of 5 results over 12 matches, the pages start at 0, CP5 and CP10, and
        // the last page has no nextPageToken.
        return list(kind, items, end < all.size() ? "CP" + end : null);
    }

    private JsonObject videoResource(JsonObject v, String host) {
        String id = v.get("id").getAsString();
        JsonObject thumbnails = new JsonObject();
        JsonObject high = new JsonObject();
        // Thumbnail URLs point back at the host the request named, not at the separate image host
        // the real API gives.
        high.addProperty("url", host + "/vi/" + id + "/hqdefault.jpg");
        thumbnails.add("high", high);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", v.get("publishedAt").getAsString());
        snippet.addProperty("channelId", v.get("channelId").getAsString());
        snippet.addProperty("title", v.get("title").getAsString());
        snippet.addProperty("description", v.get("description").getAsString());
        snippet.add("thumbnails", thumbnails);
        JsonObject channel = find("channels", v.get("channelId").getAsString());
        snippet.addProperty("channelTitle", channel == null ? "" : channel.get("title").getAsString());
        snippet.addProperty("liveBroadcastContent", v.get("liveBroadcastContent").getAsString());
        JsonObject details = new JsonObject();
        details.addProperty("duration", v.get("duration").getAsString());
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", v.get("viewCount").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", id);
        item.add("snippet", snippet);
        item.add("contentDetails", details);
        item.add("statistics", statistics);
        return item;
    }

    private static JsonObject list(String kind, JsonArray items, String nextPageToken) {
        JsonObject body = new JsonObject();
        body.addProperty("kind", kind);
        if (nextPageToken != null) {
            body.addProperty("nextPageToken", nextPageToken);
        }
        JsonObject info = new JsonObject();
        // pageInfo has no totalResults here, which the real API includes in every list response.
        info.addProperty("resultsPerPage", items.size());
        body.add("pageInfo", info);
        body.add("items", items);
        return body;
    }

    // Every word of the query appears in the title or the description (case-insensitive).
    private static boolean matches(JsonObject video, String query) {
        String text = (video.get("title").getAsString() + " " + video.get("description").getAsString()).toLowerCase(Locale.ROOT);
        List<String> words = split(query == null ? "" : query.toLowerCase(Locale.ROOT).replace(' ', ','));
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return !words.isEmpty();
    }

    private JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList((ids == null ? "" : ids).split(","))) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static class ApiError extends Exception {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }

        JsonObject body() {
            JsonObject detail = new JsonObject();
            detail.addProperty("reason", reason);
            detail.addProperty("message", getMessage());
            JsonArray errors = new JsonArray();
            errors.add(detail);
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", getMessage());
            error.add("errors", errors);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return body;
        }
    }
}
