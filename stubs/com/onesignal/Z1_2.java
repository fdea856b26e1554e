// Stand-in for OneSignal SDK internals (not served) called by merged library code: the in-app-message WebView manager (shrunk name); setting up its WebView needs the SDK, so this one only records the request.
package com.onesignal;

import android.app.Activity;

public class Z1_2 {
    public String pendingMessageId;

    public static void c(Z1_2 manager, Activity activity, String messageId, Object extra) {
        manager.pendingMessageId = messageId;
    }
}
