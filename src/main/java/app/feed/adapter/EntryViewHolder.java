/*
 * Holds the views of a medium entry row and turns taps on it into navigation for an
 * EntryListFragment. On click it maps the row position through the fragment and copies the list
 * context and the entry fields into a bundle. It stores that bundle on the fragment as
 * pendingBundle, then either shows a loaded interstitial or opens the entry at once. A long press
 * opens a share dialog for the entry instead of filling the context menu.
 */
package app.feed.adapter;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.model.BaseEntry;
import app.model.Entry;
import app.search.EntryListFragment;
import app.theme.ShareDialogFragment;

import feed.reader.app.ui.activities.MainActivity;

import utils.AppUtils;

public final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public static final int DEFAULT_TYPE = 0;
    public final EntryListAdapter adapter;
    public final ViewGroup container;
    public final ConstraintLayout cardView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView sourceView;
    public final TextView feedTitleView;
    public final TextView dateView;
    /**
     * findViewById leaves this null when the layout has no unread_indicator, and EntryListAdapter
     * checks for that before using it.
     */
    public final View indicatorView;

    public EntryViewHolder(EntryListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (ViewGroup) view.findViewById(R.id.entry_item);
        this.cardView = (ConstraintLayout) view.findViewById(R.id.thumbnail_card);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.sourceView = (TextView) view.findViewById(R.id.source);
        this.feedTitleView = (TextView) view.findViewById(R.id.feed_title);
        this.dateView = (TextView) view.findViewById(R.id.date);
        this.indicatorView = view.findViewById(R.id.unread_indicator);
        // The holder is both the click listener and the context-menu listener for the whole row
        // view.
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onClick(View view) {
        // source is cast without a type check, and it holds an EntryListFragment only when the
        // adapter was built with the mode 1 constructor.
        EntryListFragment entryListFragment = (EntryListFragment) this.adapter.source;
        if (entryListFragment != null) {
            int position = this.getAdapterPosition();
            Entry entry = null;
            // Any failure during the lookup leaves entry null, and the tap then does nothing.
            try {
                EntryListAdapter entryListAdapter = entryListFragment.adapter;
                // The adapter position goes through the fragment's toEntryPosition and is then
                // read from the fragment's own adapter, not from this holder's adapter field.
                int entryPosition = entryListFragment.toEntryPosition(position);
                entry = (Entry) entryListAdapter.items.getItem(entryPosition);
            } catch (Exception ignored) {
            }
            if (entry != null) {
                Bundle bundle = new Bundle();
                // The list context is copied from the fragment's arguments bundle. Missing string keys
                // become "".
                bundle.putInt("position", entryListFragment.requireArguments().getInt("position"));
                bundle.putBoolean("is_category", entryListFragment.requireArguments().getBoolean("is_category"));
                bundle.putInt("cat_id", entryListFragment.requireArguments().getInt("cat_id"));
                bundle.putString("cat_title", entryListFragment.requireArguments().getString("cat_title", ""));
                bundle.putInt("feed_id", entryListFragment.requireArguments().getInt("feed_id"));
                bundle.putString("feed_title", entryListFragment.requireArguments().getString("feed_title", ""));
                // The entry fields follow, and "is_open_in_browser" is true only when
                // isOpenInBrowser is exactly 1.
                bundle.putInt("entry_id", entry.id);
                bundle.putString("post_id", entry.postId);
                bundle.putString("title", entry.title);
                bundle.putString("thumb_url", entry.thumbUrl);
                bundle.putString("b_url", entry.url);
                bundle.putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1);
                // The bundle is stored on the fragment before the branch, so the interstitial path
                // leaves it there instead of opening the entry here.
                entryListFragment.pendingBundle = bundle;
                FragmentActivity activity = entryListFragment.requireActivity();
                // The interstitial path is taken only when the hosting activity is a MainActivity
                // that reports a loaded interstitial; in every other case the entry opens
                // directly.
                if (activity instanceof MainActivity ? ((MainActivity) activity).isInterstitialLoaded() : false) {
                    FragmentActivity activity2 = entryListFragment.requireActivity();
                    if (activity2 instanceof MainActivity) {
                        ((MainActivity) activity2).showInterstitial(activity2);
                    }
                } else {
                    entryListFragment.openEntry(entryListFragment.pendingBundle);
                }
            }
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // This uses the same cast and the same position translation as onClick, and any exception
        // leaves baseEntry null so that no dialog appears.
        EntryListFragment entryListFragment = (EntryListFragment) this.adapter.source;
        if (entryListFragment != null) {
            int position = this.getAdapterPosition();
            BaseEntry baseEntry = null;
            try {
                EntryListAdapter entryListAdapter = entryListFragment.adapter;
                int entryPosition = entryListFragment.toEntryPosition(position);
                baseEntry = (Entry) entryListAdapter.items.getItem(entryPosition);
            } catch (Exception ignored) {
            }
            if (baseEntry != null) {
                String postId = baseEntry.postId;
                String title = baseEntry.title;
                String url = baseEntry.url;
                // The entry URL is passed twice to createShareBundle, together with the post id,
                // title, thumbnail and the app's deep-link scheme string.
                ShareDialogFragment newInstance = ShareDialogFragment.newInstance(AppUtils.createShareBundle(postId, title, url, baseEntry.thumbUrl, url, entryListFragment.getString(R.string.deep_link_app_scheme)));
                // The dialog is shown on the fragment's child fragment manager, which ties it to
                // the fragment's lifecycle.
                newInstance.show(entryListFragment.getChildFragmentManager(), newInstance.getTag());
            }
        }
    }
}
