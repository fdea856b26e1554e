package feed.reader.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import utils.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                // Only this action is handled; any other action, or an intent without extras, is
                // ignored.
                if ("com.x_myapp_x.app.service.CTA".equals(action)) {
                    String launchURL = intent.getStringExtra("launchURL");
                    // Defaults to 0 when the extra is missing.
                    int notificationId = intent.getIntExtra("notificationId", 0);
                    String notificationTag = intent.getStringExtra("notificationTag");

                    // A null launch URL makes Uri.parse throw, and a link that no app opens makes
                    // startActivity throw; either is swallowed here, so the notification is still
                    // cancelled.
                    try {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webIntent);
                    } catch (Exception ignored) {
                    }

                    // Dismiss the notification, both without and with its tag
                    NotificationHelper helper = new NotificationHelper(context);
                    // Cancelling by tag and by null tag covers a notification posted either way.
                    helper.getSender().cancel(null, notificationId);

                    NotificationHelper taggedHelper = new NotificationHelper(context);
                    taggedHelper.getSender().cancel(notificationTag, notificationId);
                }
            }
        } catch (Exception x) {
        }
    }
}
