/*
 * Runs as a WorkManager job fed by the notification extension's input Data and turns it into a
 * local notification. doWork refreshes remote config, then showNotification checks two user
 * preferences and builds the notification on the general channel. It blocks on Glide to fetch the
 * large icon. It then hands the builder, icon, texts and data to a NotificationImageTarget once
 * the big picture is loaded. Failures are swallowed, and the job reports success either way, so
 * WorkManager never retries it.
 */
package feed.reader.app.service;

import feed.reader.app.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import utils.AppUtils;
import utils.NotificationHelper;
import utils.NotificationImageTarget;

/**
 * Builds the notification for a received remote message, loading its large icon and big picture.
 */
public class NotificationWorker extends Worker {

    public final Context context;

    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    public final void showNotification(Data data) {


        // Both switches default to true, so nothing is built only when the user turned either one
        // off.
        if (AppUtils.getPreferences(context).getBoolean("app_notifications", true)
                && AppUtils
                .getPreferences(context)
                .getBoolean("new_feed_entry_notifications", true)) {

            NotificationHelper helper = new NotificationHelper(context);
            String channelId = helper.getString(R.string.notification_channel_general_id);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.appContext, channelId);

            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(helper.createContentIntent());
            builder.setAutoCancel(true);

            String title = data.getString("title");
            String message = data.getString("content");
            String smallImage = data.getString("largeIcon");
            String bigPicture = data.getString("bigPicture");

            // Stays null when the icon URL is missing or loading fails, and the notification is
            // then built without a large icon.
            Bitmap bitmap = null;
            try {
                RequestBuilder<Bitmap> largeIconRequest = Glide
                        .with(helper.getApplicationContext())
                        .asBitmap().load(smallImage);
                // Blocks until the large icon has been loaded
                bitmap = largeIconRequest.submit().get();
            } catch (Exception ignored) {
            }

            builder.setContentTitle(title);

            // An empty body leaves the content text unset rather than blank.
            if (!TextUtils.isEmpty(message)) {
                builder.setContentText(message);
            }

            // Use the loaded image as the large icon, if there is one
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }

            // Load the big picture into the target that finishes the notification
            RequestBuilder<Bitmap> bigPictureRequest = Glide.with(helper.getApplicationContext())
                    .asBitmap().load(bigPicture);

            // The builder is not posted here; this method returns before the big picture arrives,
            // and the target gets everything it needs to finish the notification.
            bigPictureRequest.into(new NotificationImageTarget(
                    helper,
                    builder, bitmap, message, data, title));

        }
    }

    @Override
    public final Result doWork() {
        try {
            // Shares the try with showNotification, so a config failure skips the notification.
            AppUtils.fetchRemoteConfig(this.context);

            Data data = getInputData();
            showNotification(data);
        } catch (Exception ignored) {
        }
        // Success even after an exception, so a failed notification is never retried.
        return Result.success();
    }
}
