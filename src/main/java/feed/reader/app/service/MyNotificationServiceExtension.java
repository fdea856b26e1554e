/*
 * Handles each remote push from OneSignal by copying its id, title, body, images and launch URL
 * into a map, then routing it. Only a push with both a launch URL and at least one action button
 * becomes a NotificationWorker job whose input data is that map. Any other push triggers a
 * one-time feed sync instead. The event is completed with null afterwards, so the SDK does not
 * show the push itself.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import java.util.HashMap;
import java.util.List;

/**
 * Passes a received remote notification on to the {@link NotificationWorker} when it has a
 * launch URL and an action button; otherwise a feed sync is started instead.
 */
public class MyNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
        try {
            OSNotification notificationContent = event.getNotification();

            String strNotificationId = notificationContent.getNotificationId();
            String strTitle = notificationContent.getTitle(), strMessage = notificationContent.getBody(),
                    strBigImage = notificationContent.getBigPicture(), strSmallImage = notificationContent.getLargeIcon(),
                    strLaunchURL = notificationContent.getLaunchURL();

            List<OSNotification.ActionButton> actions = notificationContent.getActionButtons();
            String strCTAAction = null;
            HashMap<String, Object> data = new HashMap<>();
            data.put("notificationId", strNotificationId);
            data.put("title", strTitle);
            data.put("content", strMessage);
            data.put("bigPicture", strBigImage);
            data.put("largeIcon", strSmallImage);
            data.put("launchURL", strLaunchURL);

            // Only the first button's id becomes the CTA; later buttons are ignored.
            if (actions != null && actions.size() > 0) {
                strCTAAction = actions.get(0).getId();
                data.put("CTA", strCTAAction);
            }

            // TextUtils.isEmpty treats null and "" alike, so a push without buttons also falls
            // back to the sync.
            if (TextUtils.isEmpty(strLaunchURL) || TextUtils.isEmpty(strCTAAction)) {
                FeedPeriodicSyncWorker.enqueueOneTimeSync(context);
            } else {
                Data.Builder builder = new Data.Builder();
                // Every value in the map is a String, and NotificationWorker reads them back by
                // the same keys.
                builder.putAll(data);
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInputData(builder.build());

                WorkManager workManager = WorkManager.getInstance(context);
                workManager.beginWith(requestBuilder.build()).enqueue();
            }
        } catch (Exception ignored) {
        }

        // Kept in its own try so the event is completed even when the routing above threw.
        try {
            event.complete(null);
        } catch (Exception ignored){}

    }

}
