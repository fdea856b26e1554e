package app.ui.adapters;

import app.recycler.RecyclerAdapter;
import app.recycler.ListItemViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.internal.k_2;

import app.feed.adapter.ItemDiffCallback;

import app.paging.PagedListDiffer;

import app.ui.feed.YoutubeSearchFragment;

import app.ui.feed.VideoListFragment;

import app.imaging.ImageOptions;
import app.imaging.bitmap.SamplingStrategy;
import app.imaging.bitmap.ThumbnailTransformation;

import utils.TimeUtils;
import utils.AppUtils;

import app.colors.ThemeColors;

import app.config.RemoteConfig;

import app.model.VideoEntry;
import app.model.VideoItem;
import app.model.YoutubeVideo;

/**
 * One adapter serves two screens, and the constructor fixes which one. viewType 0 pairs
 * YoutubeVideo items with VideoViewHolder. viewType 1 pairs VideoEntry items with
 * SearchResultViewHolder. The casts in getItemId and onBindViewHolder rely on this pairing.
 */
public final class VideoListAdapter extends RecyclerAdapter {

    public final Context context;
    public final Fragment fragment;
    /**
     * Starts true, so any row with a subtitle gets it hidden until this flag is cleared.
     */
    public boolean hideSubtitles = true;
    public final PagedListDiffer items;
    public final int viewType;
    /**
     * Each screen gets its own diff callback instance, picked by the constructor.
     */
    public static final ItemDiffCallback LIST_DIFF_CALLBACK = new ItemDiffCallback(3);
    public static final ItemDiffCallback SEARCH_DIFF_CALLBACK = new ItemDiffCallback(4);

    public VideoListAdapter(Context context, VideoListFragment fragment) {
        super();
        items = new PagedListDiffer(this, LIST_DIFF_CALLBACK);
        viewType = 0;
        this.context = context;
        this.fragment = fragment;
    }

    public VideoListAdapter(Context context, YoutubeSearchFragment fragment) {
        super();
        items = new PagedListDiffer(this, SEARCH_DIFF_CALLBACK);
        viewType = 1;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // Both branches return the same count.
        switch (viewType) {
            case 0:
                return items.getItemCount();
            default:
                return items.getItemCount();
        }
    }

    @Override
    public long getItemId(int i) {
        // Only list mode uses the video's own id. An item that is still null maps to -1, and
        // search mode falls back to the base implementation.
        switch (viewType) {
            case 0:
                YoutubeVideo videoItem = (YoutubeVideo) items.getItem(i);
                return videoItem != null ? videoItem.id : -1L;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public final ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {
            case 0:
                // Both modes inflate the same row layout; only the holder type differs.
                return new VideoViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131558515, viewGroup, false));
            default:
                return new SearchResultViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131558515, viewGroup, false));
        }
    }

    @Override
    public final void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        PagedListDiffer differ = items;
        // Loaded in place of the thumbnail when an item has no thumbnail URL.
        String imageUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
        switch (viewType) {
            case 0: {
                // The item can be null while its page is not loaded. In that case the else branch
                // only invalidates the views and clears nothing, so a recycled row still shows its
                // previous content.
                VideoItem videoItem = (YoutubeVideo) differ.getItem(position);
                VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
                if (videoItem != null) {
                    TextView titleView = videoHolder.titleView;
                    VideoListAdapter adapter = videoHolder.adapter;
                    String title = videoItem.title;
                    try {
                        // An empty title falls back to the platform's untitled string with any
                        // angle brackets removed.
                        if (TextUtils.isEmpty(title)) {
                            title = adapter.context.getString(android.R.string.untitled);
                            title = title.replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            // If formatting the title throws, the raw title is shown instead.
                            titleView.setText(k_2.n().o(title, "").f0());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    // Subtitle text and visibility change only when a subtitle is present.
                    // Otherwise the view keeps whatever a previous bind set.
                    if (!TextUtils.isEmpty(videoItem.subtitle)) {
                        int subtitleVisibility = adapter.hideSubtitles ? 8 : 0;
                        TextView subtitleView = videoHolder.subtitleView;
                        subtitleView.setVisibility(subtitleVisibility);
                        subtitleView.setText(videoItem.subtitle);
                    }
                    // The date shown, in order of preference: a relative span from a non-zero
                    // timestamp, then the formatted date string, then the raw date. An exception
                    // at any step keeps whatever dateText held at that point.
                    String dateText = videoItem.date;
                    try {
                        long timestamp = videoItem.timestamp;
                        if (timestamp != 0) {
                            // SECOND_IN_MILLIS is the smallest unit, so a timestamp 30 seconds old
                            // is shown in seconds rather than as 0 minutes.
                            CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                                dateText = relativeTimeSpanString.toString();
                            }
                        } else {
                            String formattedDate = TimeUtils.formatDate(dateText);
                            if (!TextUtils.isEmpty(formattedDate)) {
                                dateText = formattedDate;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // without explicit details, show the date joined with the extra info
                    String detailsText = videoItem.details;
                    // When details is empty, it is built from the date and info. Date "3 days ago"
                    // with info "1K views" gives "3 days ago · 1K views". Info alone gives the
                    // info, and a date alone gives the date.
                    if (TextUtils.isEmpty(detailsText)) {
                        if (TextUtils.isEmpty(dateText)) {
                            dateText = detailsText;
                        }
                        if (!TextUtils.isEmpty(videoItem.info)) {
                            if (!TextUtils.isEmpty(dateText)) {
                                detailsText = ThemeColors.builderOf(dateText).append(" \u00b7 " + videoItem.info).toString();
                            } else {
                                detailsText = videoItem.info;
                            }
                        } else {
                            detailsText = dateText;
                        }
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE, so empty details hide the view.
                    int detailsVisibility = TextUtils.isEmpty(detailsText) ? 8 : 0;
                    TextView detailsView = videoHolder.detailsView;
                    if (detailsVisibility == 0) {
                        detailsView.setText(detailsText);
                        detailsView.setVisibility(detailsVisibility);
                    } else {
                        detailsView.setVisibility(8);
                    }
                    // Duration is only ever made visible here, never hidden. A row without a
                    // duration keeps the visibility and text from its last bind.
                    if (!TextUtils.isEmpty(videoItem.duration)) {
                        videoHolder.durationView.setText(videoItem.duration);
                        videoHolder.durationView.setVisibility(0);
                    }
                    ImageView playButton = videoHolder.playButton;
                    // The remote config flag is read again on every bind, so a changed value
                    // applies to rows as they rebind.
                    int playVisibility = !RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube") ? 8 : 0;
                    playButton.setVisibility(playVisibility);
                    // Any exception while building the image request is ignored, and the thumbnail
                    // view keeps its old image.
                    try {
                        int themeResId = AppUtils.getThemeResId(adapter.context);
                        ImageOptions options = (RequestBuilder) ((RequestBuilder) Glide.with(adapter.context)
                                .load(!TextUtils.isEmpty(videoItem.thumbnailUrl) ? videoItem.thumbnailUrl : imageUrl).k(themeResId)).f(themeResId);
                        SamplingStrategy samplingStrategy = SamplingStrategy.DEFAULT;
                        ((RequestBuilder) options.applyTransformation(new ThumbnailTransformation())).into(videoHolder.thumbnailView);
                    } catch (Exception e) {
                    }
                } else {
                    // invalidate only schedules a redraw, so the views keep their current text,
                    // images and visibility.
                    ImageView thumbnailView = videoHolder.thumbnailView;
                    thumbnailView.invalidate();
                    ImageView playButton = videoHolder.playButton;
                    playButton.invalidate();
                    TextView durationView = videoHolder.durationView;
                    durationView.invalidate();
                    TextView titleView = videoHolder.titleView;
                    titleView.invalidate();
                    TextView subtitleView = videoHolder.subtitleView;
                    subtitleView.invalidate();
                    TextView detailsView = videoHolder.detailsView;
                    detailsView.invalidate();
                }
                return;
            }
            default: {
                // Search mode repeats the list-mode binding with VideoEntry items and the search
                // holder. A change to one branch needs the same change in the other.
                VideoItem searchItem = (VideoEntry) differ.getItem(position);
                SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) viewHolder;
                if (searchItem != null) {
                    TextView titleView = searchResultViewHolder.titleView;
                    VideoListAdapter videoListAdapter = searchResultViewHolder.adapter;
                    String title = searchItem.title;
                    try {
                        if (TextUtils.isEmpty(title)) {
                            String untitled = videoListAdapter.context.getString(android.R.string.untitled);
                            title = untitled.replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            titleView.setText(k_2.n().o(title, "").f0());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    if (!TextUtils.isEmpty(searchItem.subtitle)) {
                        int subtitleVisibility = videoListAdapter.hideSubtitles ? 8 : 0;
                        TextView subtitleView = searchResultViewHolder.subtitleView;
                        subtitleView.setVisibility(subtitleVisibility);
                        subtitleView.setText(searchItem.subtitle);
                    }
                    String dateText = searchItem.date;
                    try {
                        long timestamp = searchItem.timestamp;
                        if (timestamp != 0) {
                            CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                                dateText = relativeTimeSpanString.toString();
                            }
                        } else {
                            String formattedDate = TimeUtils.formatDate(dateText);
                            if (!TextUtils.isEmpty(formattedDate)) {
                                dateText = formattedDate;
                            }
                        }
                    } catch (Exception e) {
                        // Unlike list mode, a date failure here is printed before the raw date is
                        // kept.
                        e.printStackTrace();
                    }
                    // without explicit details, show the date joined with the extra info
                    String detailsText = searchItem.details;
                    if (TextUtils.isEmpty(detailsText)) {
                        if (TextUtils.isEmpty(dateText)) {
                            dateText = detailsText;
                        }
                        if (!TextUtils.isEmpty(searchItem.info)) {
                            if (!TextUtils.isEmpty(dateText)) {
                                detailsText = ThemeColors.builderOf(dateText).append(" \u00b7 " + searchItem.info).toString();
                            } else {
                                detailsText = searchItem.info;
                            }
                        } else {
                            detailsText = dateText;
                        }
                    }
                    int detailsVisibility = TextUtils.isEmpty(detailsText) ? 8 : 0;
                    TextView detailsView = searchResultViewHolder.detailsView;
                    if (detailsVisibility == 0) {
                        detailsView.setText(detailsText);
                        detailsView.setVisibility(detailsVisibility);
                    } else {
                        detailsView.setVisibility(8);
                    }
                    if (!TextUtils.isEmpty(searchItem.duration)) {
                        searchResultViewHolder.durationView.setText(searchItem.duration);
                        searchResultViewHolder.durationView.setVisibility(0);
                    }
                    // The same remote config flag as list mode, read again on every bind.
                    boolean showPlayButton = RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
                    searchResultViewHolder.playButton.setVisibility(showPlayButton ? 0 : 8);
                    try {
                        int themeResId = AppUtils.getThemeResId(videoListAdapter.context);
                        ImageOptions options = (RequestBuilder) ((RequestBuilder) Glide.with(videoListAdapter.context)
                                .load(!TextUtils.isEmpty(searchItem.thumbnailUrl) ? searchItem.thumbnailUrl : imageUrl).k(themeResId)).f(themeResId);
                        SamplingStrategy samplingStrategy = SamplingStrategy.DEFAULT;
                        ((RequestBuilder) options.applyTransformation(new ThumbnailTransformation())).into(searchResultViewHolder.thumbnailView);
                    } catch (Exception e) {
                    }
                } else {
                    ImageView thumbnailView = searchResultViewHolder.thumbnailView;
                    thumbnailView.invalidate();
                    ImageView playButton = searchResultViewHolder.playButton;
                    playButton.invalidate();
                    TextView durationView = searchResultViewHolder.durationView;
                    durationView.invalidate();
                    TextView titleView = searchResultViewHolder.titleView;
                    titleView.invalidate();
                    TextView subtitleView = searchResultViewHolder.subtitleView;
                    subtitleView.invalidate();
                    TextView detailsView = searchResultViewHolder.detailsView;
                    detailsView.invalidate();
                }
                return;
            }
        }
    }
}
