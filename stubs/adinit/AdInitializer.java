// Stand-in for the AdMob RecyclerView ad-wrapper library (not served here), under the names that
// app/search/EntryListFragment uses (VideoListFragment uses the same library as K1.*, J1.*, G2.d_2);
// binds the banner wrapper to its activity.
package adinit;

import android.app.Activity;

import ads.AdRequestBuilder;

public class AdInitializer {
    public AdInitializer(AdRequestBuilder builder, Activity activity) {
        builder.activity = activity;
    }
}
