/*
 * Binds one row of the search-results list and turns its taps and long-presses into actions on the
 * search fragment. The constructor looks up the six child views and registers this holder as both
 * click and context-menu listener. A tap reads the row's VideoEntry from the adapter's paged
 * differ and stores its title, ids and live flag as a Bundle in the fragment's pendingBundle. It
 * then either shows the activity's interstitial or opens the video directly. A long-press builds a
 * youtu.be share link and shows a ShareDialogFragment instead of filling the context menu.
 */
package app.ui.adapters;

import feed.reader.app.R;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.feed.YoutubeSearchFragment;

import app.theme.ShareDialogFragment;

import app.text.Strings;

import utils.AppUtils;

import config.RemoteConfig;

import app.model.VideoEntry;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public final VideoListAdapter adapter;
    public final TextView detailsView;
    public final TextView durationView;
    public final ImageView playButton;
    public final TextView subtitleView;
    public final ImageView thumbnailView;
    public final TextView titleView;

    public SearchResultViewHolder(VideoListAdapter videoListAdapter, View view) {
        super(view);
        adapter = videoListAdapter;
        thumbnailView = view.findViewById(R.id.video_thumbnail);
        playButton = view.findViewById(R.id.play_icon);
        durationView = view.findViewById(R.id.duration);
        titleView = view.findViewById(R.id.video_title);
        subtitleView = view.findViewById(R.id.channel_title);
        detailsView = view.findViewById(R.id.video_details);
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onClick(View view) {
        boolean isAdLoaded = false;
        VideoListAdapter videoListAdapter = adapter;
        // The adapter's fragment is cast to the search fragment, so this holder needs the adapter
        // built by the search-screen constructor; a null fragment makes the tap do nothing.
        YoutubeSearchFragment youtubeSearchFragment = (YoutubeSearchFragment) videoListAdapter.fragment;
        if (youtubeSearchFragment != null) {
            int position = getAdapterPosition();
            // A null entry, which the differ returns for a placeholder whose page has not loaded,
            // ends the tap with no action.
            VideoEntry entry = (VideoEntry) videoListAdapter.items.getItem(position);
            if (entry != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", entry.title);
                bundle.putString("videoId", entry.videoId);
                bundle.putString("channelId", entry.channelId);
                bundle.putBoolean("is_live", entry.isLive == 1);
                // The bundle is stored on the fragment before any ad decision so the fragment can
                // still reach it while an interstitial is shown; the no-ad branch below reads it
                // back from the same field.
                youtubeSearchFragment.pendingBundle = bundle;
                YoutubeSearchActivity youtubeSearchActivity = (YoutubeSearchActivity) youtubeSearchFragment.requireActivity();
                // Remote config picks which network's readiness is checked: "ironSource" maps to
                // 0, "admob" to 1 and "facebook" to 2. Any other value leaves -1, so no ad counts
                // as loaded and the video opens at once.
                String adNetwork = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search");
                int network = -1;
                switch (adNetwork) {
                    case "ironSource":
                        network = 0;
                        break;
                    case "admob":
                        network = 1;
                        break;
                    case "facebook":
                        network = 2;
                        break;
                    default:
                        break;
                }
                switch (network) {
                    case 0:
                        isAdLoaded = IronSource.isInterstitialReady();
                        break;
                    case 1:
                        // For admob, readiness means only that the activity holds a non-null
                        // interstitial object.
                        isAdLoaded = youtubeSearchActivity.admobInterstitial != null;
                        break;
                    case 2:
                        InterstitialAd interstitialAd = youtubeSearchActivity.facebookInterstitial;
                        // The Facebook interstitial must both exist and report that its ad is
                        // loaded.
                        isAdLoaded = interstitialAd != null && interstitialAd.isAdLoaded();
                        break;
                    default:
                        break;
                }
                if (isAdLoaded) {
                    ((YoutubeSearchActivity) youtubeSearchFragment.requireActivity()).showInterstitial();
                } else {
                    youtubeSearchFragment.openVideo(youtubeSearchFragment.pendingBundle);
                }
            }
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        VideoListAdapter videoListAdapter = adapter;
        YoutubeSearchFragment youtubeSearchFragment = (YoutubeSearchFragment) videoListAdapter.fragment;
        if (youtubeSearchFragment != null) {
            // Same lookup as onClick, by the raw adapter position with no offset mapping; a null
            // entry shows no dialog.
            VideoEntry entry = (VideoEntry) videoListAdapter.items.getItem(getAdapterPosition());
            if (entry != null) {
                String shareUrl = Strings.concat("https://youtu.be/", entry.videoId);
                Bundle bundle = AppUtils.createShareBundle(null, entry.title, shareUrl, entry.thumbUrl, shareUrl, youtubeSearchFragment.getString(R.string.deep_link_remote_view_host));
                bundle.putString("videoId", entry.videoId);
                bundle.putBoolean("show_report_button", false);
                ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(bundle);
                shareDialog.show(youtubeSearchFragment.getParentFragmentManager(), shareDialog.getTag());
            }
        }
    }

}
