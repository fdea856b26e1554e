package utils;

import feed.reader.app.R;
import app.model.Entry;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.IconCompat;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

/**
 * Load callback that finishes a notification in one of two modes. The constructor used sets the
 * mode, and the mode decides how image and payload are cast in the callbacks.
 */
public final class NotificationImageTarget extends CustomTarget<Bitmap> {

    // 0: image for a push payload, 1: image for a feed entry
    public final int mode;
    public final NotificationHelper notifier;
    public final NotificationCompat.Builder builder;

    // Generic fields reused across modes
    public final Object image;   // Bitmap (mode 0) OR Entry (mode 1)
    public final String text;
    public final Object payload; // NotificationPayload (mode 0) OR String (mode 1)
    public final String title;

    /**
     * Mode 0: expanded image notification for a push payload.
     *
     * @param notifier helper that renders/notifies
     * @param builder  prepared NotificationBuilder
     * @param image    large icon; the loaded image is used when null
     * @param text     description (expanded)
     * @param payload  navigation/call-to-action payload
     * @param title    short title (expanded)
     */
    public NotificationImageTarget(
            NotificationHelper notifier,
            NotificationCompat.Builder builder,
            Bitmap image,
            String text,
            Data payload,
            String title
    ) {
        // Both callbacks cast image and payload according to mode, so a field of the other mode's
        // type throws ClassCastException.
        this.mode     = 0;
        this.notifier = notifier;
        this.builder  = builder;
        this.image    = image;
        this.text     = text;
        this.payload  = payload;
        this.title    = title;
    }

    /**
     * Mode 1: notification for a feed entry that opens the entry when tapped.
     *
     * @param notifier helper that renders/notifies
     * @param builder  prepared NotificationBuilder
     * @param text     main text
     * @param title    secondary text
     * @param image    entry to open
     * @param payload  ticker text used when the image fails to load
     */
    public NotificationImageTarget(
            NotificationHelper notifier,
            NotificationCompat.Builder builder,
            String text,
            String title,
            Entry image,
            String payload
    ) {
        // This overload takes its arguments in a different order from mode 0. The two are told
        // apart only by the Bitmap/NotificationPayload and Entry/String parameter types.
        this.mode     = 1;
        this.notifier = notifier;
        this.builder  = builder;
        this.text     = text;
        this.title    = title;
        this.image    = image;
        this.payload  = payload;
    }

    /**
     * Nothing is posted here. Only onLoadFailed or onResourceReady builds and posts the
     * notification.
     */
    @Override public void onLoadStarted(Drawable placeholder) { }

    /** The notification keeps its bitmap; nothing to release. */
    @Override public void onLoadCleared(@Nullable Drawable placeholder) { }

    @Override
    public void onLoadFailed(Drawable error) {
        if (mode == 0) {
            // Mode 0: fall back to text-only expanded notification and add CTAs
            Data pl = (Data) payload;

            NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
            big.setBigContentTitle(title);

            // String.valueOf keeps only the characters and drops the bold span. For title "News"
            // and text "Hi" the body is "News\nHi".
            String body = String.valueOf(Html.fromHtml(new StringBuilder("<b>").append(title).append("</b><br>")
                    .append(text).toString(), Html.FROM_HTML_MODE_LEGACY));

            if (!TextUtils.isEmpty(body)) {
                big.bigText(body);
                big.setSummaryText(body);
            }

            builder.setStyle(big);
            // Posting happens inside addCtaAction, which returns without posting when the payload
            // has no launch URL.
            NotificationHelper.addCtaAction(notifier, builder, pl);
        } else {
            // Mode 1: text-only notification that opens the app
            builder.setTicker((String) payload);

            // Text becomes the expanded title and the content text only when it is non-empty.
            NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
            if (!TextUtils.isEmpty(text)) {
                big.setBigContentTitle(text);
                builder.setContentText(text);
            }

            builder.setStyle(big);
            // This goes through showLaunchNotification with id 5002, so tapping opens
            // StartActivity rather than the entry.
            notifier.showLaunchNotification(builder);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) resource;
        if (mode == 0) {
            // Mode 0: expanded image
            Bitmap local = (Bitmap) image;
            // A large icon passed to the constructor wins. Otherwise the loaded bitmap also serves
            // as the icon.
            builder.setLargeIcon(local == null ? bitmap : local);

            NotificationCompat.BigPictureStyle pic = new NotificationCompat.BigPictureStyle();
            pic.bigPicture(bitmap);
            pic.bigLargeIcon((Bitmap) null);

            // Only text becomes the summary. Unlike the failure path, the title is not repeated
            // here.
            String body = text;
            if (!TextUtils.isEmpty(body)) {
                pic.setSummaryText(body);
            }

            builder.setStyle(pic);
            NotificationHelper.addCtaAction(notifier, builder, (Data) payload);
        } else {
            // Mode 1: entry with large image and tap-to-open entry
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setLargeIcon(bitmap);
                builder.setTicker(text);
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentText(title);
                }

                NotificationCompat.BigPictureStyle pic = new NotificationCompat.BigPictureStyle();
                pic.bigPicture(bitmap);
                pic.bigLargeIcon((Bitmap) null);
                if (!TextUtils.isEmpty(title)) {
                    pic.setSummaryText(title);
                }
                builder.setStyle(pic);
            } else {
                // Pre-S: custom collapsed and expanded layouts
                RemoteViews collapsed = new RemoteViews(notifier.getPackageName(), R.layout.notification_entry_small);
                RemoteViews expanded = new RemoteViews(notifier.getPackageName(), R.layout.notification_entry_big);
                collapsed.setImageViewBitmap(R.id.notification_image, bitmap);
                expanded.setImageViewBitmap(R.id.notification_image_big, bitmap);
                collapsed.setImageViewResource(R.id.notification_icon, R.drawable.ic_notification_large);
                collapsed.setTextViewText(R.id.notification_text, text);
                expanded.setTextViewText(R.id.notification_text_big, text);
                builder.setCustomContentView(collapsed);
                builder.setCustomBigContentView(expanded);
            }

            // Navigate to entry detail
            Bundle bundle = new Bundle();
            Entry e = (Entry) image;
            bundle.putInt("entry_id", e.id);
            bundle.putString("post_id", e.postId);
            bundle.putString("title", e.title);
            bundle.putString("thumb_url", e.thumbUrl);
            bundle.putString("b_url", e.url);

            Context context = notifier.appContext;
            Intent intent = new Intent(context, EntryDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_go_home", true);
            intent.putExtra("is_single_layout", true);
            // A nanoTime request code makes each PendingIntent distinct in practice, so
            // FLAG_CANCEL_CURRENT leaves intents of earlier notifications intact.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context,
                    (int) System.nanoTime(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            builder.setContentIntent(contentIntent);
            // A fixed id 5001 with a null tag means each entry notification replaces the previous
            // one.
            notifier.notify(null, 5001, builder.build());
        }
    }
}
