// Stand-in for the OneSignal 4 push SDK (com.onesignal; only 5.x, with another API, is served).
// A received push: built from the JSON form OneSignal 4 gives a notification (toJSONObject keys).
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String largeIcon;
    private final String bigPicture;
    private final String launchURL;
    /**
     * Stored but never exposed, unlike OneSignal 4, which offers getAdditionalData.
     */
    private final JSONObject additionalData;
    private final List<ActionButton> actionButtons;

    public OSNotification(JSONObject json) {
        this.notificationId = json.optString("notificationId", null);
        this.title = json.optString("title", null);
        this.body = json.optString("body", null);
        this.largeIcon = json.optString("largeIcon", null);
        this.bigPicture = json.optString("bigPicture", null);
        this.launchURL = json.optString("launchURL", null);
        this.additionalData = json.optJSONObject("additionalData");
        JSONArray buttons = json.optJSONArray("actionButtons");
        if (buttons == null) {
            this.actionButtons = null;
        } else {
            this.actionButtons = new ArrayList<>();
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject b = buttons.optJSONObject(i);
                if (b != null) {
                    actionButtons.add(new ActionButton(b.optString("id", null), b.optString("text", null), b.optString("icon", null)));
                }
            }
        }
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getLaunchURL() {
        return launchURL;
    }

    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    public static class ActionButton {
        private final String id;
        private final String text;
        private final String icon;

        public ActionButton(String id, String text, String icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        /**
         * Only the id has a getter here; OneSignal 4's ActionButton also offers getText and
         * getIcon.
         */
        public String getId() {
            return id;
        }

    }
}
