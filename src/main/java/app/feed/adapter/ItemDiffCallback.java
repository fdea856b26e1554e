package app.feed.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.model.VideoItem;
import app.model.VideoEntry;
import app.model.YoutubeVideo;

/**
 * Diff callback of the paged video lists: kind 3 compares module videos (YoutubeVideo), kind 4
 * search results (VideoEntry); the same row is the same id, unchanged content is the same video,
 * title, channel, date, views, duration and thumbnail.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {

    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Only kind 3 treats items as YoutubeVideo. Every other kind casts to VideoEntry, so a
        // list of the other type throws ClassCastException.
        switch (kind) {
            case 3:
                return ((YoutubeVideo) oldItem).id == ((YoutubeVideo) newItem).id;
            default:
                return ((VideoEntry) oldItem).id == ((VideoEntry) newItem).id;
        }
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Both types are compared as VideoItem, so the same fields count for either kind.
        // TextUtils.equals treats two nulls as equal.
        VideoItem a = (VideoItem) oldItem;
        VideoItem b = (VideoItem) newItem;
        return TextUtils.equals(a.videoId, b.videoId) && TextUtils.equals(a.title, b.title)
                && TextUtils.equals(a.channel, b.channel) && TextUtils.equals(a.date, b.date)
                && TextUtils.equals(a.views, b.views) && TextUtils.equals(a.duration, b.duration)
                && TextUtils.equals(a.thumbUrl, b.thumbUrl) && a.isLive == b.isLive;
    }
}
