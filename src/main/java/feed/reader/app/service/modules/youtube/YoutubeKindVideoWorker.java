/*
 * Loads the videos of one YouTube channel or playlist for a kind id and stores them in the local
 * Room table youtube_video. doWork first asks the YouTube Data API for one page of up to 20 video
 * ids, then fetches details for those ids in one batched request, and parseVideos turns them into
 * YoutubeVideo rows. When the API gives nothing usable on a first-page run, fetchFeedVideos reads
 * the public RSS or Atom feed instead. Both paths end in saveVideos, which inserts new rows and
 * updates existing ones. The page token and the searching flag are kept per kind id through
 * AppUtils.
 */
package feed.reader.app.service.modules.youtube;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.work.ListenableWorker.Result;

import app.feed.db.FeedQueries;

import android.content.Context;
import android.database.Cursor;
import org.jsoup.Jsoup;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.ads.XmlFeedParser;
import org.jsoup.select.Elements;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.playlistitems.PContentDetails;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.playlistitems.PlaylistItem;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.search.channel.ChannelItem;
import feed.reader.app.api.youtube.model.search.channel.ChannelItemId;
import feed.reader.app.api.youtube.model.videos.ContentDetails;
import feed.reader.app.api.youtube.model.videos.High;
import feed.reader.app.api.youtube.model.videos.Item;
import feed.reader.app.api.youtube.model.videos.Maxres;
import feed.reader.app.api.youtube.model.videos.Snippet;
import feed.reader.app.api.youtube.model.videos.Standard;
import feed.reader.app.api.youtube.model.videos.Statistics;
import feed.reader.app.api.youtube.model.videos.Thumbnails;
import feed.reader.app.api.youtube.model.videos.Video;

import app.model.YoutubeVideo;

import hash.HashUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.room.util.CursorUtil;
import org.jsoup.Connection;

import org.jsoup.nodes.Element;

import retrofit2.Response;

import utils.AppUtils;
import utils.TimeUtils;

import androidx.room.util.DBUtil;

import dao.YoutubeVideoDao;

import config.RemoteConfig;

/**
 * Runs as a WorkManager job, so the network calls and Room queries below run synchronously on the
 * worker's background thread, which the assertNotMainThread checks in saveVideos depend on.
 */
public class YoutubeKindVideoWorker extends Worker {
    /**
     * Context used for the user agent in fetchFeedVideos; doWork replaces it with the application
     * context if the constructor received null.
     */
    public Context context;

    public YoutubeKindVideoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }


    @Override
    public final Result doWork() {
        // The application context is cast to MyApplication below to reach the FeedQueries database
        // wrapper, so the app must use that Application class or the cast throws and the job
        // fails.
        Context ctx = getApplicationContext();

        if (context == null) {
            context = ctx;
        }

        // A missing "id" input gives kind id 0, which then keys the stored page token, the
        // searching flag and every saved row.
        int kindId = getInputData().getInt("id", 0);

        try {
            FeedQueries feedQueries = ((MyApplication)ctx).getFeedQueries();

            String apiKey = AppUtils.getYoutubeApiKey();

            String countryCode = AppUtils.getCountryCode(ctx);

            // An empty country code from AppUtils falls back to "US" so the region argument of the
            // listing request is never empty.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "US";
            }

            String uniqueId = getInputData().getString("unique_id");

            // Inputs default to a first-page channel listing: is_channel true, is_load_more false.
            boolean isChannel = getInputData().getBoolean("is_channel", true);

            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // The page token is stored per kind id, so separate kinds page through their own
            // listings independently.
            String nextPageToken = AppUtils.getYoutubeNextPageToken(ctx, kindId);

            // Stays null when the listing request fails or returns no body; it becomes an empty
            // list when the body has no usable items, and both cases lead to the feed fallback
            // below.
            ArrayList<String> videoIds = null;
            String videoId;

            // Page size for both listing requests; the details request later receives at most this
            // many ids.
            int maxResults = 20;

            if (isChannel) {
                Response<Channel> response;
                // The stored token is sent only on a load-more run, and only if one exists;
                // otherwise the first page is requested, so load-more with no saved token fetches
                // page one again.
                if (isLoadMore && !TextUtils.isEmpty(nextPageToken)) {
                    response = YoutubeRestClient.getYoutubeInterface().getChannelVideos(
                            uniqueId, apiKey, countryCode, nextPageToken, maxResults).execute();
                }
                else {
                    response = YoutubeRestClient.getYoutubeInterface().getChannelVideos(
                            uniqueId, apiKey, countryCode, maxResults).execute();
                }

                okhttp3.Response httpResponse = response.raw();

                // Success is read from the raw OkHttp response; for a non-2xx status videoIds
                // stays null.
                if (httpResponse.isSuccessful()) {
                    Channel result = response.body();

                    if (result != null) {
                        String newPageToken = result.nextPageToken;

                        // The token is read again rather than reusing nextPageToken, which was
                        // read before the request.
                        String storedToken = AppUtils.getYoutubeNextPageToken(ctx, kindId);

                        // A new non-empty token is saved only if it differs, ignoring case, from
                        // the stored one; a missing token is stored as "" so the next load-more
                        // falls back to page one.
                        if (!TextUtils.isEmpty(newPageToken)) {
                            if (!storedToken.equalsIgnoreCase(newPageToken)) {
                                AppUtils.setYoutubeNextPageToken(ctx, newPageToken, kindId);
                            }
                        }
                        else {
                            AppUtils.setYoutubeNextPageToken(ctx, "", kindId);
                        }

                        // Created before the item check, so a body with null or empty items yields
                        // an empty list rather than null.
                        videoIds = new ArrayList<>();

                        List<ChannelItem> items = result.items;

                        if (items != null && !items.isEmpty()) {
                            // Search items whose id object or videoId is missing are skipped
                            // rather than added as blanks.
                            for (ChannelItem item : items) {
                                ChannelItemId id = item.id;

                                if (id != null) {
                                    videoId = id.videoId;

                                    if (!TextUtils.isEmpty(videoId)) {
                                        videoIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Same flow as the channel branch, but the playlist listing endpoint is used and
                // ids come from each item's contentDetails.
                Response<Playlist> response;
                if (isLoadMore && !TextUtils.isEmpty(nextPageToken)) {
                    response = YoutubeRestClient.getYoutubeInterface().getPlaylistVideos(
                            uniqueId, apiKey, countryCode, nextPageToken, maxResults).execute();
                }
                else {
                    response = YoutubeRestClient.getYoutubeInterface().getPlaylistVideos(
                            uniqueId, apiKey, countryCode, maxResults).execute();
                }

                okhttp3.Response httpResponse = response.raw();

                if (httpResponse.isSuccessful()) {
                    Playlist result = response.body();

                    if (result != null) {
                        String newPageToken = result.nextPageToken;

                        String storedToken = AppUtils.getYoutubeNextPageToken(ctx, kindId);

                        if (!TextUtils.isEmpty(newPageToken)) {
                            if (!storedToken.equalsIgnoreCase(newPageToken)) {
                                AppUtils.setYoutubeNextPageToken(ctx, newPageToken, kindId);
                            }
                        }
                        else {
                            AppUtils.setYoutubeNextPageToken(ctx, "", kindId);
                        }

                        videoIds = new ArrayList<>();

                        List<PlaylistItem> items = result.items;

                        if (items != null && !items.isEmpty()) {
                            for (PlaylistItem item : items) {
                                // Playlist items carry the video id in contentDetails, not in an
                                // id object as search results do.
                                PContentDetails id = item.contentDetails;

                                if (id != null) {
                                    videoId = id.videoId;

                                    if (!TextUtils.isEmpty(videoId)) {
                                        videoIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // All collected ids go into a single details request, so one page costs one listing
            // call plus one details call.
            if (videoIds != null && !videoIds.isEmpty()) {
                // For ids a, b and c the request parameter is "a,b,c".
                String joinedVideoIds = TextUtils.join(",", videoIds);

                Response<Video> response = YoutubeRestClient.getYoutubeInterface().
                        getVideoDetails(joinedVideoIds, apiKey).execute();

                okhttp3.Response httpResponse = response.raw();

                if (httpResponse.isSuccessful()) {
                    Video result = response.body();

                    if (result != null) {
                        // parseVideos drops items it cannot parse, so an empty result here is
                        // handled like a failed request.
                        ArrayList<YoutubeVideo> videos = parseVideos(kindId, result);
                        if (!videos.isEmpty()) {
                            saveVideos(feedQueries, videos);
                        }
                        else {
                            // Every failure route on a first-page run ends in the RSS fallback;
                            // load-more runs never fall back and simply end with nothing saved.
                            if (!isLoadMore) {
                                fetchFeedVideos(feedQueries, kindId, uniqueId, isChannel);
                            }
                        }
                    }
                    else {
                        if (!isLoadMore) {
                            fetchFeedVideos(feedQueries, kindId, uniqueId, isChannel);
                        }
                    }
                }
                else {
                    if (!isLoadMore) {
                        fetchFeedVideos(feedQueries, kindId, uniqueId, isChannel);
                    }
                }
            }
            else {
                // Without API results the videos are read from the RSS feed instead
                if (!isLoadMore) {
                    fetchFeedVideos(feedQueries, kindId, uniqueId, isChannel);
                }
            }
        }
        catch (Exception e) {
            AppUtils.setYoutubeSearching(ctx, kindId, false);

            return Result.failure();
        }


        // The searching flag for this kind is cleared on both exits, so nothing stays marked as
        // loading after the job ends.
        AppUtils.setYoutubeSearching(ctx, kindId, false);

        return Result.success();
    }

    /**
     * Maps each item of a details response to a YoutubeVideo for the given kind id. Each item is
     * handled in its own try block, so one item with a missing snippet or an unparseable date is
     * skipped while the others are kept; a null or empty items list returns an empty list.
     */
    public static ArrayList<YoutubeVideo> parseVideos(int kindId, Video result) {
        ArrayList<YoutubeVideo> videos = new ArrayList<>();

        // Grouping pattern passed to AppUtils.formatCount for view counts; the same pattern is
        // used in fetchFeedVideos.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###,###");

        String publishedDate;
        String channelTitle;
        String channelId;
        String duration;
        String viewCount;
        String thumbUrl;
        String liveBroadcastContent;

        boolean live;

        List<Item> items = result.items;

        if (items != null && !items.isEmpty()) {
            for (Item item : items) {
                try {
                    Snippet snippet = item.snippet;

                    publishedDate = snippet.publishedAt;

                    liveBroadcastContent = snippet.liveBroadcastContent;

                    // A failure here throws out of the item's try block and drops the whole item.
                    long dateMillis = TimeUtils.parseDate(publishedDate, true);

                    // Only the value "live", in any letter case, marks a broadcast as live; other
                    // values count as not live.
                    live = !TextUtils.isEmpty(liveBroadcastContent) && liveBroadcastContent.equalsIgnoreCase("live");

                    // Channel id and title are copied together only when the id is present;
                    // otherwise both are stored as empty strings.
                    if (!TextUtils.isEmpty(item.snippet.channelId)) {
                        snippet = item.snippet;

                        channelTitle = snippet.channelTitle;
                        channelId = snippet.channelId;
                    }
                    else {
                        channelId = "";
                        channelTitle = "";
                    }

                    ContentDetails contentDetails = item.contentDetails;

                    if (contentDetails != null) {
                        // Duration text comes from TimeUtils.formatDuration; an item without
                        // contentDetails gets an empty duration.
                        duration = TimeUtils.formatDuration(contentDetails.duration);

                        if (!TextUtils.isEmpty(duration)) {
                            // TextUtils.split treats its separator as a regular expression, so the
                            // colon is escaped.
                            String[] parts = TextUtils.split(duration, "\\:");

                            // Drop the leading zero of the first part
                            if (parts != null && parts.length > 0 && parts[0].startsWith("0")) {
                                // Only the first character of the whole string is removed: a
                                // formatted value of 05:30 becomes 5:30, while 15:30 is left as it
                                // is.
                                duration = duration.substring(1);
                            }
                        }
                    }
                    else {
                        duration = "";
                    }

                    // Live broadcasts show the text LIVE in place of any duration computed above.
                    if (live) {
                        duration = "LIVE";
                    }

                    Statistics statistics = item.statistics;

                    if (statistics != null) {
                        viewCount = statistics.viewCount;

                        if (!TextUtils.isEmpty(viewCount)) {
                            try {
                                // If formatting throws, the raw count text from the API is kept.
                                viewCount = AppUtils.formatCount(formatter, viewCount);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    else {
                        viewCount = "";
                    }

                    snippet = item.snippet;

                    Thumbnails thumbnails = snippet.thumbnails;

                    // Starts empty so an item without thumbnails still gets a non-null URL.
                    thumbUrl = "";

                    // Thumbnail sizes are tried from largest down: maxres, then standard, then
                    // high; the first one present wins, even if its url is null.
                    if (thumbnails != null) {
                        Maxres maxres = thumbnails.maxres;

                        if (maxres != null) {
                            thumbUrl = maxres.url;
                        }
                        else {
                            Standard standard = thumbnails.standard;

                            if (standard != null) {
                                thumbUrl = standard.url;
                            }
                            else {
                                High high = thumbnails.high;

                                if (high != null) {
                                    thumbUrl = high.url;
                                }
                            }
                        }
                    }

                    YoutubeVideo video = new YoutubeVideo();

                    video.kindId = kindId;
                    // The details item's own id is used as the video id, which is the key
                    // saveVideos later matches on together with the kind id.
                    video.videoId = item.id;
                    video.title = snippet.title;
                    video.channel = channelTitle;
                    video.channelId = channelId;
                    video.date = publishedDate;
                    video.dateMillis = dateMillis;
                    video.isLive = live ? 1 : 0;
                    video.duration = duration;
                    video.views = viewCount;
                    video.thumbUrl = thumbUrl;

                    videos.add(video);
                }
                catch (Exception ignored) {}
            }
        }

        return videos;
    }

    /**
     * Splits the videos into new and existing rows by counting matches on kind id plus video id,
     * reads each existing row back through a Room query, merges it, and then writes all inserts in
     * one transaction and all updates in another. It has to run off the main thread, because the
     * Room calls here assert that.
     */
    public static void saveVideos(FeedQueries feedQueries, ArrayList<YoutubeVideo> videos) {
        if (!videos.isEmpty()) {
            ArrayList<YoutubeVideo> videosToInsert = new ArrayList<>();
            ArrayList<YoutubeVideo> videosToUpdate = new ArrayList<>();

            for (YoutubeVideo video : videos) {
                int count;

                try {
                    // A failed count is treated as zero, so the video goes down the insert path.
                    count = feedQueries.countYoutubeVideo(video.kindId, video.videoId);
                }
                catch (Exception ignored) {
                    count = 0;
                }

                // Existing rows are not replaced outright; they are reloaded so that the fields
                // kept from storage survive the update.
                if (count > 0) {
                    int kindId = video.kindId;
                    String videoId = video.videoId;

                    YoutubeVideoDao dao = feedQueries.database.youtubeVideoDao();

                    // The query has 2 bind arguments: the kind id at index 1 and the video id at
                    // index 2.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindId = ? AND videoId = ? LIMIT 1", 2);
                    query.bindLong(1, kindId);

                    // A null video id is bound as SQL NULL, which never equals anything, so in
                    // that case no row comes back.
                    if (videoId == null) {
                        query.bindNull(2);
                    }
                    else {
                        query.bindString(2, videoId);
                    }

                    RoomDatabase database = dao.database;
                    database.assertNotMainThread();

                    // A plain query with no cancellation signal; the cursor and the pooled query
                    // object must both be released, which the finally block below does.
                    Cursor cursor = DBUtil.query(database, query, false, null);

                    YoutubeVideo storedVideo;

                    try {
                        // Column indexes are looked up by name and throw if a column is missing,
                        // so this code has to match the youtube_video schema.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int kindIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kindId");
                        int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                        int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                        int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
                        int isLiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLive");
                        int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                        int viewsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "views");
                        int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                        int metadataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadata");

                        // LIMIT 1 means at most one row is read; nullable text columns are copied
                        // as null rather than read as strings.
                        if (cursor.moveToFirst()) {
                            storedVideo = new YoutubeVideo();

                            storedVideo.id = cursor.getInt(idIndex);
                            storedVideo.kindId = cursor.getInt(kindIdIndex);

                            if (cursor.isNull(videoIdIndex)) {
                                storedVideo.videoId = null;
                            }
                            else {
                                storedVideo.videoId = cursor.getString(videoIdIndex);
                            }

                            if (cursor.isNull(titleIndex)) {
                                storedVideo.title = null;
                            }
                            else {
                                storedVideo.title = cursor.getString(titleIndex);
                            }

                            if (cursor.isNull(channelIndex)) {
                                storedVideo.channel = null;
                            }
                            else {
                                storedVideo.channel = cursor.getString(channelIndex);
                            }

                            if (cursor.isNull(channelIdIndex)) {
                                storedVideo.channelId = null;
                            }
                            else {
                                storedVideo.channelId = cursor.getString(channelIdIndex);
                            }

                            if (cursor.isNull(dateIndex)) {
                                storedVideo.date = null;
                            }
                            else {
                                storedVideo.date = cursor.getString(dateIndex);
                            }

                            storedVideo.dateMillis = cursor.getLong(dateMillisIndex);
                            storedVideo.isLive = cursor.getInt(isLiveIndex);

                            if (cursor.isNull(durationIndex)) {
                                storedVideo.duration = null;
                            }
                            else {
                                storedVideo.duration = cursor.getString(durationIndex);
                            }

                            if (cursor.isNull(viewsIndex)) {
                                storedVideo.views = null;
                            }
                            else {
                                storedVideo.views = cursor.getString(viewsIndex);
                            }

                            if (cursor.isNull(thumbUrlIndex)) {
                                storedVideo.thumbUrl = null;
                            }
                            else {
                                storedVideo.thumbUrl = cursor.getString(thumbUrlIndex);
                            }

                            if (cursor.isNull(metadataIndex)) {
                                storedVideo.metadata = null;
                            }
                            else {
                                storedVideo.metadata = cursor.getString(metadataIndex);
                            }
                        }
                        else {
                            storedVideo = null;
                        }
                    }
                    finally {
                        // The cursor is closed before the query is released back to the pool, and
                        // both happen even if reading a column throws.
                        cursor.close();
                        query.release();
                    }

                    // The stored row keeps its id, channel id, live state, duration and metadata, the rest comes from the new data
                    YoutubeVideo newVideo = new YoutubeVideo();

                    newVideo.id = storedVideo.id;
                    newVideo.kindId = storedVideo.kindId;
                    newVideo.videoId = storedVideo.videoId;
                    newVideo.title = video.title;
                    newVideo.channel = video.channel;
                    newVideo.channelId = storedVideo.channelId;
                    newVideo.date = video.date;
                    newVideo.dateMillis = video.dateMillis;
                    newVideo.isLive = storedVideo.isLive;
                    newVideo.duration = storedVideo.duration;
                    newVideo.views = video.views;
                    newVideo.thumbUrl = video.thumbUrl;
                    newVideo.metadata = storedVideo.metadata;

                    videosToUpdate.add(newVideo);
                }
                else {
                    videosToInsert.add(video);
                }
            }

            // All new rows are inserted in one transaction, so either every one of them is written
            // or, on an exception, none is.
            if (!videosToInsert.isEmpty()) {
                YoutubeVideoDao dao = feedQueries.database.youtubeVideoDao();
                RoomDatabase database = dao.database;
                database.assertNotMainThread();
                database.beginTransaction();

                try {
                    dao.insertionAdapter.insert(videosToInsert);
                    // Without this call endTransaction rolls the batch back.
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
            }

            // Updates run in a separate transaction after the inserts, so a failing update does
            // not undo rows already inserted.
            if (!videosToUpdate.isEmpty()) {
                YoutubeVideoDao dao = feedQueries.database.youtubeVideoDao();
                RoomDatabase database = dao.database;
                database.assertNotMainThread();
                database.beginTransaction();

                try {
                    // The update adapter matches each merged row to storage through the id taken
                    // from the stored row.
                    dao.updateAdapter.handleMultiple(videosToUpdate);
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Fallback source that reads the channel or playlist feed with Jsoup, builds one YoutubeVideo
     * per item and passes them to saveVideos. It recognises RSS, Atom and RDF layouts, derives
     * missing ids and thumbnails, and throws IOException when the download fails, which makes
     * doWork report failure.
     */
    public final void fetchFeedVideos(FeedQueries feedQueries, int kindId, String uniqueId, boolean isChannel) throws IOException {
        String feedUrl;

        // Both feed URL templates come from remote config; the unique id is formatted into the one
        // that matches the source kind.
        String channelFeed = RemoteConfig.getInstance().getString("youtube_channel_rss_url");
        String playlistFeed = RemoteConfig.getInstance().getString("youtube_playlist_rss_url");

        if (isChannel) {
            feedUrl = String.format(channelFeed, uniqueId);
        }
        else {
            feedUrl = String.format(playlistFeed, uniqueId);
        }

        // Content type checks are turned off so an XML feed is accepted, HTTP errors are turned
        // off so an error status still returns a parsed body instead of throwing, and the timeout
        // is 30 seconds, which is 30000 ms.
        Connection builder = Jsoup.connect(feedUrl);
        Connection.Request request = builder.request();
        request.ignoreContentType(true);
        builder.userAgent(AppUtils.getUserAgent(context));
        request.ignoreHttpErrors(true);
        builder.timeout((int) TimeUnit.SECONDS.toMillis(30));
        Element feedNode = builder.get();

        ArrayList<YoutubeVideo> videos = new ArrayList<>();

        String videoId;
        String thumbUrl;
        String title;
        String channel;
        String publishedDate;
        String views;

        // True for RSS items, false for Atom entries
        boolean rssFormat = true;

        // Layouts are tried in order: RSS channel items, Atom feed entries, RDF items, then items
        // directly under feed; only the Atom case switches rssFormat to false.
        Elements kids = feedNode.select("channel").select("item");

        if (kids.isEmpty()) {
            kids = feedNode.select("feed").select("entry");

            if (!kids.isEmpty()) {
                rssFormat = false;
            }
            else {
                // The pipe is Jsoup's namespace separator, so rdf|rdf matches an element written
                // as rdf:rdf.
                kids = feedNode.select("rdf|rdf").select("item");

                if (kids.isEmpty()) {
                    kids = feedNode.select("feed").select("item");
                }
            }
        }

        DecimalFormat formatter = new DecimalFormat("#,###,###,###,###");

        // Each entry is parsed in its own try block, so a bad entry is skipped and the rest are
        // still saved.
        for (int i = 0; i < kids.size(); i++) {
            try {
                Element kid = kids.get(i);

                // The id is taken first from the yt:videoId element, then from the id element,
                // then from a hash of the item link.
                Element videoIdNode = kid.selectFirst("yt|videoId");

                if (videoIdNode != null) {
                    videoId = videoIdNode.text();
                }
                else {
                    videoId = "";
                }

                if (TextUtils.isEmpty(videoId)) {
                    videoIdNode = kid.selectFirst("id");

                    if (videoIdNode != null) {
                        videoId = videoIdNode.text();
                        // An Atom id such as yt:video:abc123 is reduced to abc123.
                        videoId = videoId.replace("yt:video:", "");
                    }
                }

                if (TextUtils.isEmpty(videoId)) {
                    // A hashed link still gives a stable key, so the same entry matches the same
                    // row on later runs in saveVideos.
                    String hashedLink = HashUtils.hash(XmlFeedParser.itemLink(kid, rssFormat));

                    if (!TextUtils.isEmpty(hashedLink)) {
                        videoId = hashedLink;
                    }
                }

                title = XmlFeedParser.childText(kid, "title");

                channel = XmlFeedParser.itemAuthor(kid, rssFormat);

                publishedDate = XmlFeedParser.itemDate(kid);

                long dateMillis = 0;

                if (!TextUtils.isEmpty(publishedDate)) {
                    dateMillis = TimeUtils.parseDate(publishedDate, false);
                }

                // A missing or unparseable date becomes the current time, so every row has a
                // non-zero dateMillis for sorting.
                if (dateMillis == 0) {
                    dateMillis = TimeUtils.currentMillis();
                }

                Element thumbNode = kid.selectFirst("media|thumbnail");

                if (thumbNode != null) {
                    thumbUrl = thumbNode.attr("url");
                }
                else {
                    thumbUrl = "";
                }

                if (TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(videoId)) {
                    thumbUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                }

                Element statisticsNode = kid.selectFirst("media|statistics");

                if (statisticsNode != null) {
                    // A missing views attribute gives an empty string here, and if formatting
                    // throws the raw text is kept.
                    views = statisticsNode.attr("views");

                    try {
                        views = AppUtils.formatCount(formatter, views);
                    } catch (Exception ignored) {
                    }
                }
                else {
                    views = "";
                }

                // Live state, duration, channel id and metadata are not set for feed items; when
                // the row already exists, saveVideos keeps the stored values of those fields.
                YoutubeVideo item = new YoutubeVideo();

                item.kindId = kindId;
                item.videoId = videoId;
                item.title = title;
                item.channel = channel;
                item.date = publishedDate;
                item.dateMillis = dateMillis;
                item.views = views;
                item.thumbUrl = thumbUrl;

                videos.add(item);
            }
            catch (Exception ignored) {}
        }

        // Only a non-empty list is saved, so a feed that yields no entries leaves the table
        // unchanged.
        if (!videos.isEmpty()) {
            saveVideos(feedQueries, videos);
        }
    }
}
