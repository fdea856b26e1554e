// Stand-in for the OneSignal 4 push SDK (com.onesignal; only 5.x, with another API, is served).
// The event an extension receives: complete(null) keeps the push from being shown by the SDK,
// complete(notification) hands it back for display.
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;
    private OSNotification displayed;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /**
     * Unlike OneSignal 4, no timeout completes an event left open.
     */
    public synchronized void complete(OSNotification notification) {
        if (completed) {
            return;
        }
        completed = true;
        displayed = notification;
    }

    public synchronized boolean isComplete() {
        return completed;
    }

    // The notification handed back for display, or null when the extension kept it from showing.
    public synchronized OSNotification getDisplayedNotification() {
        return displayed;
    }
}
