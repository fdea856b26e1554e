/*
 * Handles one row of the video-list screen, turning taps into video opens and long-presses into
 * share dialogs. The constructor looks up the child views and registers this holder as click and
 * context-menu listener. Both handlers pass the adapter position through the fragment's
 * toAdjustedPosition and read the item from the fragment's own adapter. A tap stores the video's
 * title, ids and live flag in the fragment's pendingBundle, then MainActivity shows its
 * interstitial if one is loaded or the fragment opens the video at once.
 */
package app.ui.adapters;

import feed.reader.app.R;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import feed.reader.app.ui.activities.MainActivity;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.feed.VideoListFragment;

import app.theme.ShareDialogFragment;

import app.model.YoutubeVideo;

import app.text.Strings;

import utils.AppUtils;

public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
  public final VideoListAdapter adapter;
  public final ImageView thumbnailView;
  public final ImageView playButton;
  public final TextView durationView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView detailsView;

  public VideoViewHolder(VideoListAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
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
    // A null fragment, or a lookup that throws, for example on an out-of-range index, makes the
    // tap do nothing.
    VideoListFragment fragment = (VideoListFragment) adapter.fragment;
    if (fragment != null) {
      int position = getAdapterPosition();
      YoutubeVideo video = null;
      try {
        video = (YoutubeVideo) fragment.adapter.items.getItem(fragment.toAdjustedPosition(position));
      } catch (Exception e) {
        // a failed lookup leaves the video unset
      }
      if (video != null) {
        Bundle bundle = new Bundle();
        bundle.putString("title", video.title);
        bundle.putString("videoId", video.videoId);
        bundle.putString("channelId", video.channelId);
        bundle.putBoolean("is_live", video.isLive == 1);
        // Stored on the fragment so the bundle stays reachable while MainActivity shows its
        // interstitial; the direct branch reads it back from this field.
        fragment.pendingBundle = bundle;
        // Ad readiness here is decided by MainActivity alone, not by the remote-config network
        // choice used for search results.
        if (((MainActivity) fragment.requireActivity()).isInterstitialLoaded()) {
          ((MainActivity) fragment.requireActivity()).showInterstitial(fragment.requireActivity());
        } else {
          fragment.openVideo(fragment.pendingBundle);
        }
      }
    }
  }

  @Override
  public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    VideoListFragment fragment = (VideoListFragment) adapter.fragment;
    if (fragment != null) {
      int position = getAdapterPosition();
      YoutubeVideo video = null;
      try {
        video = (YoutubeVideo) fragment.adapter.items.getItem(fragment.toAdjustedPosition(position));
      } catch (Exception e) {
        // a failed lookup leaves the video unset
      }
      if (video != null) {
        // The youtu.be short link fills both URL arguments of createShareBundle, and the dialog
        // hides its report button.
        String url = Strings.concat("https://youtu.be/", video.videoId);
        Bundle bundle = AppUtils.createShareBundle(null, video.title, url, video.thumbUrl, url, fragment.getString(R.string.deep_link_remote_view_host));
        bundle.putString("videoId", video.videoId);
        bundle.putBoolean("show_report_button", false);
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(bundle);
        shareDialog.show(fragment.getParentFragmentManager(), shareDialog.getTag());
      }
    }
  }
}
