/*
 * Runs a YouTube search as a background WorkManager job and stores the results through
 * FeedQueries. It reads the query and a load-more flag from the input data, calls the search
 * endpoint and collects video ids. It then fetches details for all ids in one call, and
 * parseVideoItems turns them into VideoEntry rows. The next-page token lives in app preferences,
 * so a load-more run picks up where the previous search stopped. A first-page search with nothing
 * usable returns success carrying the buildWebViewData flag, and every exit clears the searching
 * flag.
 */
package feed.reader.app.service.modules.youtube;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.feed.db.FeedQueries;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.search.SearchItem;
import feed.reader.app.api.youtube.model.search.SearchItemId;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.videos.Item;
import feed.reader.app.api.youtube.model.videos.Video;

import app.model.VideoEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import utils.TimeUtils;
import utils.AppUtils;

public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            // The cast requires the application context to be MyApplication; otherwise the
            // ClassCastException lands in the catch and the work fails.
            MyApplication myApp = (MyApplication) context;
            FeedQueries feedQueries = myApp.getFeedQueries();

            String searchQuery = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            // An empty string means no page is stored yet.
            String nextPageToken = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");
            String youtubeApiKey = AppUtils.getYoutubeApiKey();
            String countryCode = AppUtils.getCountryCode(context);
            // Falls back to region "US" when no country code is available.
            String regionCode = TextUtils.isEmpty(countryCode) ? "US" : countryCode;
            // Both request overloads ask for up to 20 results per page.
            int searchCount = 20;

            Response<YoutubeSearch> response;

            // Load-more with no stored token quietly becomes a first-page search.
            if (isLoadMore && !TextUtils.isEmpty(nextPageToken))
                response = YoutubeRestClient.getYoutubeInterface().getSearchedVideos(searchQuery, youtubeApiKey, regionCode, nextPageToken, searchCount).execute();
            else
                response = YoutubeRestClient.getYoutubeInterface().getSearchedVideos(searchQuery, youtubeApiKey, regionCode, searchCount).execute();

            // Stays null when the search response failed or had no body; the check below treats
            // that like an empty list.
            ArrayList<String> videoIdList = null;

            if (response.raw().isSuccessful() && response.body() != null) {
                YoutubeSearch youtubeSearch = response.body();
                String pageToken = youtubeSearch.nextPageToken;
                // The token is written only when it changed, and cleared when the response has
                // none. That way a later load-more falls back to a first-page request instead of
                // reusing a stale token.
                String previousPageToken = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");

                if (!TextUtils.isEmpty(pageToken)) {
                    if (!previousPageToken.equalsIgnoreCase(pageToken))
                        AppUtils.setYoutubeNextPageToken(context, pageToken);
                } else
                    AppUtils.setYoutubeNextPageToken(context, "");

                videoIdList = new ArrayList<>();
                if (youtubeSearch.items != null && !youtubeSearch.items.isEmpty()) {
                    for (SearchItem searchResult : youtubeSearch.items) {
                        SearchItemId searchItemId = searchResult.id;
                        // Results whose id or videoId is missing or empty are skipped, so the list
                        // may end up shorter than the page or empty.
                        if (searchItemId != null) {
                            String videoId = searchItemId.videoId;
                            if (!TextUtils.isEmpty(videoId))
                                videoIdList.add(videoId);
                        }
                    }
                }
            }

            if (videoIdList != null && !videoIdList.isEmpty()) {
                // For ids "a", "b" and "c" this yields "a,b,c", so one details request covers the
                // whole page.
                String listOfVideoIds = TextUtils.join(",", videoIdList);
                Response<Video> videoApiResponse = YoutubeRestClient.getYoutubeInterface().getVideoDetails(listOfVideoIds, youtubeApiKey).execute();

                if (response.raw().isSuccessful()) {
                    Video video = videoApiResponse.body();
                    if (video != null) {
                        ArrayList<VideoEntry> videos = parseVideoItems(video);

                        // Results are saved only when at least one item parsed; otherwise a
                        // first-page search falls back to the webview result.
                        if (!videos.isEmpty())
                            feedQueries.saveYoutubeSearchResults(videos);
                        else if (!isLoadMore) {
                            Data webViewData = buildWebViewData();
                            AppUtils.setYoutubeSearching(getApplicationContext(), false);
                            return Result.success(webViewData);
                        }
                    } else if (!isLoadMore) {
                        Data webViewData = buildWebViewData();
                        AppUtils.setYoutubeSearching(getApplicationContext(), false);
                        return Result.success(webViewData);
                    }
                } else {
                    if (!isLoadMore) {
                        Data webViewData = buildWebViewData();
                        AppUtils.setYoutubeSearching(getApplicationContext(), false);
                        return Result.success(webViewData);
                    }
                }
            } else if (!isLoadMore) {
                Data webViewData = buildWebViewData();
                AppUtils.setYoutubeSearching(getApplicationContext(), false);
                return Result.success(webViewData);
            }
        } catch (Exception e) {
            AppUtils.setYoutubeSearching(getApplicationContext(), false);
            return Result.failure();
        }

        AppUtils.setYoutubeSearching(getApplicationContext(), false);
        return Result.success();
    }

    /**
     * Output data holds the single boolean key is_search_with_webview set to true, which tells the
     * caller to search in a webview instead.
     */
    public static Data buildWebViewData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("is_search_with_webview", true);
        Data webViewData = new Data(data);
        Data.toByteArrayInternal(webViewData);

        return webViewData;
    }

    /**
     * Returns an empty list, never null, when the response has no items. Each item is parsed on
     * its own, so one bad item does not drop the rest.
     */
    public static ArrayList<VideoEntry> parseVideoItems(Video video) {
        ArrayList<VideoEntry> videoEntryList = new ArrayList<>();
        // Digit-grouping pattern handed to AppUtils.formatCount for view counts.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###,###");

        if (video.items != null && !video.items.isEmpty()) {
            for (Item videoDetail : video.items) {
                try {
                    VideoEntry videoEntry = new VideoEntry();
                    String publishedAt = videoDetail.snippet.publishedAt;
                    String liveBroadcastContent = videoDetail.snippet.liveBroadcastContent;
                    long publishedTime = TimeUtils.parseDate(publishedAt, true);
                    int isLive = 0;

                    // Only the value "live", in any case, marks the entry as live; everything else
                    // stays 0.
                    if (!TextUtils.isEmpty(liveBroadcastContent) && liveBroadcastContent.equalsIgnoreCase("live"))
                        isLive = 1;

                    String channelTitle = "", channelId = "";
                    // Channel title is taken only together with a non-empty channelId, so both
                    // fields are set or both stay empty.
                    if (!TextUtils.isEmpty(videoDetail.snippet.channelId)) {
                        channelTitle = videoDetail.snippet.channelTitle;
                        channelId = videoDetail.snippet.channelId;
                    }

                    String duration = "";
                    if (videoDetail.contentDetails != null) {
                        duration = TimeUtils.formatDuration(videoDetail.contentDetails.duration);

                        // Drop a leading zero from the first time component
                        if (!TextUtils.isEmpty(duration)) {
                            // The split is on ":" and only the first component is checked. For
                            // example, "05:30" has first part "05", so one character is dropped,
                            // giving "5:30".
                            String[] timeString = TextUtils.split(duration, "\\:");
                            if (timeString != null && timeString.length > 0) {
                                String value = timeString[0];
                                if (value.startsWith("0")) {
                                    duration = duration.substring(1);
                                }
                            }
                        }
                    }

                    // A live broadcast shows "LIVE" in place of any computed duration.
                    if (isLive == 1)
                        duration = "LIVE";

                    String viewCount = "";
                    if (videoDetail.statistics != null) {
                        viewCount = videoDetail.statistics.viewCount;
                        if (!TextUtils.isEmpty(viewCount)) {
                            try {
                                // If formatting throws, the raw count string from the API is kept.
                                viewCount = AppUtils.formatCount(decimalFormat, viewCount);
                            } catch (Exception ignore) {
                            }
                        }
                    }

                    String thumbnailUrl = "";
                    // Picks the best available size in order: maxres, then standard, then high. If
                    // none is present, the URL stays empty.
                    if (videoDetail.snippet.thumbnails != null) {
                        if (videoDetail.snippet.thumbnails.maxres != null)
                            thumbnailUrl = videoDetail.snippet.thumbnails.maxres.url;
                        else if (videoDetail.snippet.thumbnails.standard != null)
                            thumbnailUrl = videoDetail.snippet.thumbnails.standard.url;
                        else if (videoDetail.snippet.thumbnails.high != null)
                            thumbnailUrl = videoDetail.snippet.thumbnails.high.url;
                    }

                    videoEntry.videoId = videoDetail.id;
                    videoEntry.title = videoDetail.snippet.title;
                    videoEntry.channel = channelTitle;
                    videoEntry.channelId = channelId;
                    videoEntry.date = publishedAt;
                    videoEntry.dateMillis = publishedTime;
                    videoEntry.isLive = isLive;
                    videoEntry.duration = duration;
                    videoEntry.views = viewCount;
                    videoEntry.thumbUrl = thumbnailUrl;

                    // Added only after every field is set. Any exception above, such as a null
                    // snippet, skips the whole item.
                    videoEntryList.add(videoEntry);
                } catch (Exception ignored) {
                    // Items that fail to parse are skipped
                }
            }
        }

        return videoEntryList;
    }
}
