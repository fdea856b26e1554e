/*
 * Retrofit declarations of YouTube Data API calls, each a relative path resolved against the
 * client's base URL, with the API key sent as the key query parameter. Every path fixes a fields
 * filter, so responses carry only the listed parts. The channel, playlist and search listings
 * return video ids plus nextPageToken, and each has an overload taking pageToken: the first page
 * is fetched without it and later pages by passing the previous nextPageToken. getVideoDetails
 * returns snippet, duration and view count for the given id.
 */
package feed.reader.app.api.youtube;

import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.videos.Video;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeInterface {

    /**
     * Channel and playlist lookups share the YoutubeKind response type, each trimmed to id, kind
     * and snippet title.
     */
    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getChannelDetails(@Query("id") String id, @Query("key") String key);

    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getPlaylistDetails(@Query("id") String id, @Query("key") String key);

    /**
     * order=date lists channel uploads newest first; the playlist listing sets no order.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(@Query("channelId") String channelId, @Query("key") String key, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(@Query("channelId") String channelId, @Query("key") String key, @Query("regionCode") String regionCode, @Query("pageToken") String pageToken, @Query("maxResults") int maxResults);

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(@Query("playlistId") String playlistId, @Query("key") String key, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(@Query("playlistId") String playlistId, @Query("key") String key, @Query("regionCode") String regionCode, @Query("pageToken") String pageToken, @Query("maxResults") int maxResults);

    /**
     * Thumbnails are limited to maxres, standard and high; liveBroadcastContent comes back
     * alongside the title fields.
     */
    @GET("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,liveBroadcastContent,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    Call<Video> getVideoDetails(@Query("id") String id, @Query("key") String key);

    /**
     * Unlike the channel listing, this search sets no order, so the API's default relevance
     * ordering applies.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(@Query("q") String query, @Query("key") String key, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(@Query("q") String query, @Query("key") String key, @Query("regionCode") String regionCode, @Query("pageToken") String pageToken, @Query("maxResults") int maxResults);
}
