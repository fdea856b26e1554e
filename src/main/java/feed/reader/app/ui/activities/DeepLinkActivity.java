package feed.reader.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.AppOptions;
import links.DynamicLinksHolder;

import app.deeplink.DeepLinkOpener;
import app.listeners.BaseActivity;
import app.listeners.DeepLinkHandler;
import feed.reader.app.R;

/**
 * Entry point of the app's links: an app-scheme link ("feedreader://https://…" for an entry,
 * "feedreader-video://…" for a video) is opened at once; any other link is resolved as a dynamic
 * link (DeepLinkHandler). A link that names nothing ends on the home screen.
 */
public class DeepLinkActivity extends BaseActivity {
    /**
     * Set when the app itself opens one of its links (EntryWebViewClient); the opened screen then
     * returns to where the user was instead of to the home screen.
     */
    public static boolean deepLinkOpened;

    @Override
    public Class<?> getActivityClass() {
        return DeepLinkActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        String scheme = data != null ? data.getScheme() : null;
        // Either scheme opens the link directly, without a dynamic-link lookup.
        if (scheme != null && (scheme.equals(getString(R.string.deep_link_app_scheme)) || scheme.equals(getString(R.string.deep_link_remote_view_host)))) {
            String url = data.toString().substring(scheme.length() + "://".length());
            new DeepLinkOpener(this, url).open();
            // Returns so the dynamic-link lookup below never runs for app-scheme links.
            return;
        }
        DeepLinkHandler handler = new DeepLinkHandler(this);
        AppOptions.initializeApp(getApplicationContext());
        // The listeners are bound to this activity, so Play services drops them when it stops and
        // no callback reaches a stopped screen.
        DynamicLinksHolder.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(this, handler)
                .addOnFailureListener(this, handler);
    }

    /** Nothing to open: the home screen is shown instead. */
    public void showFallback() {
        // Cleared so the home screen opens as the start of the app, not as a return to an earlier
        // screen.
        deepLinkOpened = false;
        openHome(this);
    }
}
