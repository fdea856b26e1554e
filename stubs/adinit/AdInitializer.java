// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here) that
// app/search/EntryListFragment and app/ui/feed/VideoListFragment use;
// binds the banner wrapper to its activity.
package adinit;

import android.app.Activity;

import ads.AdRequestBuilder;

public class AdInitializer {
    public AdInitializer(AdRequestBuilder builder, Activity activity) {
        builder.activity = activity;
    }
}
