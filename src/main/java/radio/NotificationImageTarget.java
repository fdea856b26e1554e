package radio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import notification.StationNotification;

/**
 * Receives the station's artwork for the "now playing" notification and posts the notification,
 * with the artwork as its large icon, or without it when the image can't be loaded.
 */
public class NotificationImageTarget extends CustomTarget<Bitmap> {

    public final StationNotification stationNotification;
    public final NotificationCompat.Builder builder;

    public NotificationImageTarget(StationNotification stationNotification, NotificationCompat.Builder builder) {
        this.stationNotification = stationNotification;
        this.builder = builder;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Posting happens only in these callbacks, so the notification appears once the image
        // settles either way.
        builder.setLargeIcon(resource);
        stationNotification.show(builder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed image still posts the notification, just without a large icon.
        stationNotification.show(builder);
    }

    /**
     * Nothing to release: this target keeps no reference to the bitmap itself.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
