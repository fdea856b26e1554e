// Stand-in for OneSignal SDK internals (not served) called by merged library code: the in-app-message WebView manager; setting up its WebView needs the SDK, so this one only records the request.
package com.onesignal;

import android.app.Activity;

public class WebViewManager {
    public String pendingMessageId;

    public static void c(WebViewManager manager, Activity activity, String messageId, Object extra) {
        manager.pendingMessageId = messageId;
    }
}
