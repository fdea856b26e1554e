/*
 * Runs one of four fragment jobs picked by mode: revealing ad containers and share rows,
 * refreshing the options menu, marking the shown entry as read, or toggling its bookmark. The
 * bookmark toggle writes through FeedQueries, reads the stored flag back into the fragment, then
 * posts a mode 1 instance to the UI thread so the menu shows the new state. Most branches swallow
 * exceptions and stop silently.
 */
package app.search;

import feed.reader.app.R;
import app.tasks.TaskRunnable;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import feed.reader.app.MyApplication;

import app.dispatch.ResourceFactory;

import app.feed.db.FeedQueries;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import share.ShareTarget;

import utils.AppUtils;

public final class EntryLoadTask implements Runnable
{
    public final int mode;
    public final EntryDetailFragment fragment;

    public EntryLoadTask(EntryDetailFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        int i = this.mode;

        EntryDetailFragment fragment = this.fragment;

        switch(i)
        {
            case 0:
                Rect rect = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();
                try
                {
                    // Does nothing unless the fragment is attached and not being removed.
                    if(!fragment.isAdded() || fragment.isRemoving())
                    {
                        break;
                    }
                    View bannerAdContainer = (View) fragment.bannerAdContainer;
                    if(bannerAdContainer != null)
                    {
                        // 0 is View.VISIBLE. With no banner container the branch breaks and
                        // nothing else runs.
                        bannerAdContainer.setVisibility(0);
                        View nativeAdContainer = (View) fragment.nativeAdContainer;
                        if(nativeAdContainer != null)
                        {
                            nativeAdContainer.setVisibility(0);
                            View root = fragment.requireView();
                            View telegramShareView = (LinearLayout) root.findViewById(R.id.telegram_row);
                            View twitterShareView = (LinearLayout) root.findViewById(R.id.twitter_row);
                            // Offer Telegram instead of Twitter when only Telegram is installed
                            if(twitterShareView.getVisibility() == 0)
                            {
                                // For example, a device with Telegram but no Twitter gets the
                                // Twitter row hidden (8 is View.GONE) and the Telegram row shown.
                                // With both apps or neither installed, the rows stay as they are.
                                String twitterPackage = ShareTarget.TWITTER.packageName;
                                if(!AppUtils.isAppInstalled(fragment.requireActivity(), twitterPackage))
                                {
                                    String telegramPackage = ShareTarget.TELEGRAM.packageName;
                                    if(AppUtils.isAppInstalled(fragment.requireActivity(), telegramPackage))
                                    {
                                        twitterShareView.setVisibility(8);
                                        telegramShareView.setVisibility(0);
                                    }
                                }
                            }
                        }
                        // Runs even when the native container is missing. The task is queued on
                        // the fragment's thread pool only if the factory's WeakReference still
                        // resolves to an attached fragment.
                        ResourceFactory lazy = new ResourceFactory(fragment);
                        EntryDetailFragment target = (EntryDetailFragment) ((WeakReference) lazy.target).get();
                        if(target != null && target.isAdded())
                        {
                            ((Executor) target.threadPoolHolder.target).execute(new TaskRunnable(lazy, 27, target));
                        }
                        return;
                    }
                }
                catch(Exception exception)
                {
                    break;
                }
                break;

            case 1:
                Rect rect2 = EntryDetailFragment.TEMP_RECT;
                // Asks the activity to rebuild its options menu, for instance after the bookmark
                // state changes.
                fragment.requireActivity().invalidateOptionsMenu();
                break;

            case 2:
                Rect rect3 = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();
                try
                {
                    // The entry's URL is looked up by id and marked read, as a one-item list, in
                    // both the feed entries and the search entries.
                    FeedQueries feedQueries = ((MyApplication) fragment.requireActivity().getApplicationContext()).getFeedQueries();
                    List markEntryRead = Collections.singletonList(feedQueries.getEntryUrlById(fragment.entryId));
                    feedQueries.markEntriesRead(markEntryRead);
                    feedQueries.markSearchEntriesRead(markEntryRead);
                    break;
                }
                catch(Exception exception)
                {
                    break;
                }
            
            default:
                Rect rect4 = EntryDetailFragment.TEMP_RECT;
                fragment.getClass();

                try
                {
                    FeedQueries feedQueries = ((MyApplication) fragment.requireContext().getApplicationContext()).getFeedQueries();
                    List favoriteEntry = Collections.singletonList(fragment.entryUrl);

                    // Any state other than 1 counts as not bookmarked, so 0 becomes 1 and 1
                    // becomes 0.
                    if(fragment.favoriteState != 1)
                    {
                        feedQueries.setEntriesBookmarked(1, favoriteEntry);
                    }
                    else
                    {
                        feedQueries.setEntriesBookmarked(0, favoriteEntry);
                    }

                    // The flag is read back from storage instead of being assumed, so the fragment
                    // holds what was actually saved.
                    fragment.favoriteState = feedQueries.findEntryById(fragment.entryId).isBookmarked;
                    // runOnUiThread runs mode 1 at once if already on the UI thread, and otherwise
                    // queues it there.
                    fragment.requireActivity().runOnUiThread(new EntryLoadTask(fragment, 1));
                    break;
                }
                catch(Exception exception)
                {
                    break;
                }
        }
    }
}
