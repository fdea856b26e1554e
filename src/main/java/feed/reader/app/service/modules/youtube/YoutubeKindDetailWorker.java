/*
 * Refreshes the stored titles and kinds of saved YouTube modules from the YouTube API. doWork
 * reads every YouTube module and splits their unique ids into channels and playlists by isChannel.
 * It sends each group as one comma-joined request. storeKindDetails rebuilds each returned item
 * from its stored module with the fresh title and kind. It writes the whole batch in one database
 * transaction through the DAO's insertion adapter.
 */
package feed.reader.app.service.modules.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dao.MavModuleDao;

import entity.MavModule;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.kind.KindItem;
import feed.reader.app.api.youtube.model.kind.YoutubeKind;

import java.util.ArrayList;
import java.util.List;

import app.feed.db.FeedQueries;

import retrofit2.Response;

import utils.AppUtils;

public class YoutubeKindDetailWorker extends Worker {
    public YoutubeKindDetailWorker(Context context, WorkerParameters params) {
        super(context, params);

    }

    /**
     * Store actual channel/playlist title
     */
    public static void storeKindDetails(Context context, FeedQueries feedQueries, Response<YoutubeKind> response) {
        // raw().isSuccessful() checks the HTTP status; a failed response or an empty body stores
        // nothing.
        if (response.raw().isSuccessful() && response.body() != null) {
            List<KindItem> items = response.body().items;

            if (items == null || items.isEmpty()) {
                return;
            }

            List<MavModule> list = new ArrayList<>();
            int kind;

            for (KindItem item : items) {
                // Each item has its own catch, so one bad entry does not stop the rest of the
                // batch.
                try {
                    // A missing snippet gives an empty title, which the fallback below replaces.
                    String channelTitle = item.snippet != null ? item.snippet.title : "";

                    // Fall back to a placeholder title
                    if (TextUtils.isEmpty(channelTitle)) {
                        try {
                            // Angle brackets are stripped from the platform's untitled string; if
                            // getString throws, the literal untitled is used.
                            channelTitle = context.getString(android.R.string.untitled).replaceAll("<", "").replaceAll(">", "");
                        } catch (Exception ignored) {
                            channelTitle = "untitled";
                        }
                    }

                    // If the lookup returns null, reading its fields below throws and the catch
                    // skips only this item.
                    MavModule oldModule = feedQueries.getModuleByUniqueId(item.id);

                    // An empty kind counts as a channel (1), and only a kind equal to playlist,
                    // ignoring case, once youtube# is removed, gives 0. For example,
                    // youtube#playlist gives 0 and youtube#channel gives 1.
                    kind = TextUtils.isEmpty(item.kind) ? 1 : item.kind.replace("youtube#", "").equalsIgnoreCase("playlist") ? 0 : 1;

                    // Copies the identifying fields and metadata from the stored row, while title
                    // and isChannel take the fresh values.
                    MavModule module = new MavModule();
                    module.id = oldModule.id;
                    module.subModuleId = oldModule.subModuleId;
                    module.subModule = oldModule.subModule;
                    module.uniqueId = oldModule.uniqueId;
                    module.title = channelTitle;
                    module.metadata = oldModule.metadata;
                    module.isChannel = kind;

                    list.add(module);
                } catch (Exception ignored) {

                }
            }

            if (!list.isEmpty()) {
                MavModuleDao dao = feedQueries.database.mavModuleDao();
                // Marking success before endTransaction commits the batch; an exception from
                // insert skips that step, so the whole batch is rolled back.
                dao.__db.assertNotSuspendingTransaction();
                dao.__db.beginTransaction();
                try {
                    dao.__insertionAdapterOfMavModule.insert(list);
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
        }
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            FeedQueries feedQueries = ((MyApplication) context).getFeedQueries();

            String apiKey = AppUtils.getYoutubeApiKey();

            List<MavModule> list = feedQueries.getYoutubeModules();
            // Having no saved YouTube modules is reported as failure, not success.
            if (list.isEmpty()) {
                return Result.failure();
            }

            List<String> channelIds = new ArrayList<>();
            List<String> playlistIds = new ArrayList<>();

            for (MavModule item : list) {
                // Any isChannel value other than 1 is treated as a playlist.
                if (item.isChannel == 1) channelIds.add(item.uniqueId);
                else playlistIds.add(item.uniqueId);
            }

            String joinedIds;
            Response<YoutubeKind> response;

            if (!channelIds.isEmpty()) {
                joinedIds = TextUtils.join(",", channelIds);
                // One request goes out per kind with all ids comma-joined, so ids a and b are sent
                // as a,b. execute runs synchronously on the worker's background thread.
                response = YoutubeRestClient.getYoutubeInterface().getChannelDetails(joinedIds, apiKey).execute();
                YoutubeKindDetailWorker.storeKindDetails(context, feedQueries, response);
            }

            if (!playlistIds.isEmpty()) {
                joinedIds = TextUtils.join(",", playlistIds);
                response = YoutubeRestClient.getYoutubeInterface().getPlaylistDetails(joinedIds, apiKey).execute();
                YoutubeKindDetailWorker.storeKindDetails(context, feedQueries, response);
            }

        } catch (Exception exception) {
            // Any exception, such as a network error from execute, fails the work, but a channel
            // batch already written stays written.
            return Result.failure();
        }
        return Result.success();
    }
}
