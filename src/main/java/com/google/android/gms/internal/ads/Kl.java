package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.feed.db.FeedQueries;
import app.search.EntryPagerFragment;
import feed.reader.app.MyApplication;

/**
 * Merged app roles (R8 placed them in this package). Kind 0, the entry-id loader of the entry pager: the ids of the
 * entries that the pager swipes through, for a category ("is_category"), a feed ("feed_id" > 0),
 * or the home list.
 */
public final class Kl {
    public final Object target;
    public final Bundle args;
    public final int kind;
    public final Object content;

    public Kl(EntryPagerFragment fragment, Bundle args) {
        // The fragment is held weakly so that a pending load does not keep a closed pager alive.
        this.target = new WeakReference<>(fragment);
        this.args = args;
        this.kind = 0;
        this.content = null;
    }

    /**
     * Kind 5: a Facebook share dialog's parameter provider (share/ShareContentBuilder), holding the
     * app call and the shared content.
     */
    public Kl(com.facebook.internal.AppCall appCall, int kind, model.LinkContent content) {
        this.target = appCall;
        this.args = null;
        this.kind = kind;
        this.content = content;
    }

    public final int[] loadEntryIds() {
        EntryPagerFragment fragment = (EntryPagerFragment) ((WeakReference) target).get();
        // If the fragment is gone or detached, no query runs and an empty array is returned.
        if (fragment == null || fragment.getContext() == null) return new int[0];
        FeedQueries feedQueries = ((MyApplication) fragment.requireContext().getApplicationContext()).getFeedQueries();
        int categoryId = args.getInt("cat_id", -1);
        int feedId = args.getInt("feed_id", -1);
        // A category takes precedence over a feed, and each needs a positive id. Missing keys read
        // as -1, so a bundle with only feed_id 7 loads that feed's ids and an empty bundle loads
        // the home list.
        if (args.getBoolean("is_category") && categoryId > 0) {
            return feedQueries.database.entryDao().findIdsByCategory(categoryId);
        }
        if (feedId > 0) {
            return feedQueries.database.entryDao().findIdsByFeed(feedId);
        }
        return feedQueries.database.entryDao().findHomeIds();
    }
}
