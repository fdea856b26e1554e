package utils;

import model.Entry;
import dispatch.BigPictureBuilder;
import dispatch.BigTextBuilder;
import dispatch.NotificationBuilder;
import push.NotificationPayload;
import target.BaseTarget;
import textutil.StringConcat;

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

import androidx.core.graphics.drawable.IconCompat;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

/**
 * Load callback that finishes a notification in one of two modes. The constructor used sets the
 * mode, and the mode decides how image and payload are cast in the callbacks.
 */
public final class NotificationImageTarget extends BaseTarget {

    // 0: image for a push payload, 1: image for a feed entry
    public final int mode;
    public final NotificationHelper notifier;
    public final NotificationBuilder builder;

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
            NotificationBuilder builder,
            Bitmap image,
            String text,
            NotificationPayload payload,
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
            NotificationBuilder builder,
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

    @Override
    public void onLoadFailed(Drawable error) {
        if (mode == 0) {
            // Mode 0: fall back to text-only expanded notification and add CTAs
            NotificationPayload pl = (NotificationPayload) payload;

            BigTextBuilder big = new BigTextBuilder(0);
            big.bigContentTitle = NotificationBuilder.styled(title);

            // String.valueOf keeps only the characters and drops the bold span. For title "News"
            // and text "Hi" the body is "News\nHi".
            String body = String.valueOf(Html.fromHtml(StringConcat.wrapHtml("<b>", title, "</b><br>")
                    .append(text).toString(), Html.FROM_HTML_MODE_LEGACY));

            if (!TextUtils.isEmpty(body)) {
                big.bigText = NotificationBuilder.styled(body);
                big.summaryText = NotificationBuilder.styled(body);
                big.summaryTextSet = true;
            }

            builder.setStyle(big);
            // Posting happens inside addCtaAction, which returns without posting when the payload
            // has no launch URL.
            NotificationHelper.addCtaAction(notifier, builder, pl);
        } else {
            // Mode 1: text-only notification that opens the app
            builder.setTicker((String) payload);

            // Text becomes the expanded title and the content text only when it is non-empty.
            BigTextBuilder big = new BigTextBuilder(1);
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
    public void onResourceReady(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        if (mode == 0) {
            // Mode 0: expanded image
            Bitmap local = (Bitmap) image;
            // A large icon passed to the constructor wins. Otherwise the loaded bitmap also serves
            // as the icon.
            builder.setLargeIcon(local == null ? bitmap : local);

            BigPictureBuilder pic = new BigPictureBuilder();
            IconCompat compat = new IconCompat(1);
            compat.b = bitmap;
            pic.picture = compat;
            pic.prepare();

            // Only text becomes the summary. Unlike the failure path, the title is not repeated
            // here.
            String body = text;
            if (!TextUtils.isEmpty(body)) {
                pic.summaryText = NotificationBuilder.styled(body);
                pic.summaryTextSet = true;
            }

            builder.setStyle(pic);
            NotificationHelper.addCtaAction(notifier, builder, (NotificationPayload) payload);
        } else {
            // Mode 1: entry with large image and tap-to-open entry
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setLargeIcon(bitmap);
                builder.setTicker(text);
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentText(title);
                }

                BigPictureBuilder pic = new BigPictureBuilder();
                IconCompat compat = new IconCompat(1);
                compat.b = bitmap;
                pic.picture = compat;
                pic.prepare();
                if (!TextUtils.isEmpty(title)) {
                    pic.summaryText = NotificationBuilder.styled(title);
                    pic.summaryTextSet = true;
                }
                builder.setStyle(pic);
            } else {
                // Pre-S: custom collapsed and expanded layouts
                RemoteViews collapsed = new RemoteViews(notifier.getPackageName(), 2131558584);
                RemoteViews expanded = new RemoteViews(notifier.getPackageName(), 2131558581);
                collapsed.setImageViewBitmap(2131362308, bitmap);
                expanded.setImageViewBitmap(2131362303, bitmap);
                collapsed.setImageViewResource(2131362307, 2131231037);
                collapsed.setTextViewText(2131362309, text);
                expanded.setTextViewText(2131362304, text);
                builder.customContentView = collapsed;
                builder.customBigContentView = expanded;
            }

            // Navigate to entry detail
            Bundle bundle = new Bundle();
            Entry e = (Entry) image;
            bundle.putInt("entry_id", e.id);
            bundle.putString("post_id", e.postId);
            bundle.putString("title", e.title);
            bundle.putString("thumb_url", e.thumbUrl);
            bundle.putString("b_url", e.bUrl);

            Context context = notifier.appContext;
            Intent intent = new Intent(context, EntryDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_go_home", true);
            intent.putExtra("is_single_layout", true);
            // A nanoTime request code makes each PendingIntent distinct in practice, so
            // FLAG_CANCEL_CURRENT leaves intents of earlier notifications intact.
            builder.contentIntent = PendingIntent.getActivity(
                    context,
                    (int) System.nanoTime(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            // A fixed id 5001 with a null tag means each entry notification replaces the previous
            // one.
            notifier.notify(null, 5001, builder.build());
        }
    }
}
