/*
 * Turns a tap on a related-entry row into navigation. The holder keeps the row's views for
 * EntryDetailAdapter to fill. On click it looks the entry up in that adapter's list and casts the
 * adapter's host to EntryDetailFragment. Entries flagged for the browser open in an in-app web
 * view or a custom tab and are then handed to a background task. Every other entry starts
 * EntryDetailActivity in single-layout mode and finishes the current activity.
 */
package app.feed.adapter;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Entry;
import app.search.EntryDetailFragment;
import app.tasks.TaskRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AppUtils;

public final class CompactEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EntryDetailAdapter adapter;
    public final ConstraintLayout container;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView dateView;

    public CompactEntryViewHolder(EntryDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The container wraps the thumbnail, and EntryDetailAdapter hides it when the entry has no
        // thumbnail URL.
        this.container = (ConstraintLayout) view.findViewById(R.id.thumbnail_card);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.dateView = (TextView) view.findViewById(R.id.date);
        // The holder is its own click listener, so every row that EntryDetailAdapter inflates
        // sends its taps to onClick below.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        EntryDetailAdapter detailAdapter = this.adapter;
        EntryDetailHost entryDetailHost = detailAdapter.listener;
        // Nothing happens while there is no host or before the adapter's entries list has been
        // assigned.
        if (entryDetailHost != null) {
            List list = detailAdapter.entries;
            if (list != null) {
                // The position is the holder's current adapter position, read at tap time, so it
                // indexes the same list the row was bound from.
                Entry entry = (Entry) list.get(this.getAdapterPosition());
                EntryDetailFragment entryDetailFragment = (EntryDetailFragment) entryDetailHost;
                if (entry != null) {
                    // The interstitial state is read once and passed on to whichever screen opens
                    // next.
                    boolean isInterstitialLoaded = entryDetailFragment.isInterstitialLoaded(entryDetailFragment.requireActivity());
                    // Only the value 1 selects the browser path; any other value, including 0,
                    // opens the in-app detail screen.
                    if (entry.isOpenInBrowser == 1) {
                        if (AppUtils.isUseCustomWebview()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("entry_id", entry.id);
                            bundle.putString("b_url", entry.url);
                            bundle.putString("stream_data", entryDetailFragment.streamDataJson);
                            bundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                            AppUtils.openWebView(entryDetailFragment.requireActivity(), bundle);
                            // After the web view is launched the detail view is closed, while the
                            // custom-tab path below leaves it open.
                            EntryDetailFragment.closeEntryDetail(entryDetailFragment.requireActivity());
                        } else {
                            AppUtils.openCustomTab(entryDetailFragment.requireActivity(), entry.url);
                        }
                        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                        Executors.newFixedThreadPool(3);
                        new Handler(Looper.getMainLooper());
                        // Both browser paths then hand the entry to TaskRunnable with code 24 on a
                        // new single-thread executor, so the tap returns without waiting for the
                        // task.
                        newSingleThreadExecutor.execute(new TaskRunnable(entryDetailFragment, 24, entry));
                        // shutdown refuses new submissions but lets the queued task run to
                        // completion, after which the worker thread ends.
                        newSingleThreadExecutor.shutdown();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("entry_id", entry.id);
                        bundle.putString("title", entry.title);
                        bundle.putString("thumb_url", entry.thumbUrl);
                        bundle.putString("b_url", entry.url);
                        // The entry fields travel nested under "i_bundle", while the layout and
                        // navigation flags sit directly on the intent.
                        Intent intent = new Intent(entryDetailFragment.requireContext(), EntryDetailActivity.class);
                        intent.putExtra("is_single_layout", true);
                        intent.putExtra("is_go_home", entryDetailFragment.isGoHome);
                        intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
                        intent.putExtra("i_bundle", bundle);
                        entryDetailFragment.startActivity(intent);
                        // The new activity is started first, and only then is the detail view
                        // closed and the hosting activity finished, so pressing back does not
                        // return to it.
                        EntryDetailFragment.closeEntryDetail(entryDetailFragment.requireActivity());
                        entryDetailFragment.requireActivity().finish();
                    }
                }
            }
        }
    }
}
