// Stand-in for the OneSignal 4 push SDK (com.onesignal; only 5.x, with another API, is served).
// There is no push server here: a run or a test hands a push to the app with deliver(), which
// gives it to the notification service extension that the manifest names (meta-data
// com.onesignal.NotificationServiceExtension), as the SDK does when a push arrives.
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public final class OneSignal {
    public static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    private OneSignal() {
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    // Delivers a push (OSNotification's JSON form) to the app's extension and returns the event
    // after the extension has handled it.
    public static OSNotificationReceivedEvent deliver(Context context, JSONObject payload) throws Exception {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(new OSNotification(payload));
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        String className = metaData == null ? null : metaData.getString(EXTENSION_META_DATA);
        if (className == null) {
            // No extension: the SDK shows the push itself.
            event.complete(event.getNotification());
            return event;
        }
        Object extension = Class.forName(className).getDeclaredConstructor().newInstance();
        ((OSRemoteNotificationReceivedHandler) extension).remoteNotificationReceived(context, event);
        return event;
    }
}
