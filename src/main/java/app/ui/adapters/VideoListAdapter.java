/*
 * Feeds a RecyclerView of videos from a paged list in one of two modes fixed at construction.
 * viewType 0 serves the video-list fragment with YoutubeVideo items and VideoViewHolder rows;
 * viewType 1 serves the search fragment with VideoEntry items and SearchResultViewHolder rows.
 * Items live in an AsyncPagedListDiffer, which diffs submitted lists off the main thread and posts
 * the changes to this adapter; the holders read the same differ and fragment fields on taps. Both
 * modes bind alike: an HTML-decoded title, a channel line, a details line built from date, views
 * or metadata, a duration badge, a play icon and a Glide thumbnail, while a null placeholder item
 * clears the row.
 */
package app.ui.adapters;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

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
import org.jsoup.parser.Parser;

import app.feed.adapter.ItemDiffCallback;

import androidx.paging.AsyncPagedListDiffer;

import app.ui.feed.YoutubeSearchFragment;

import app.ui.feed.VideoListFragment;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import utils.TimeUtils;
import utils.AppUtils;

import support.ThemeColors;

import config.RemoteConfig;

import app.model.VideoEntry;
import app.model.VideoItem;
import app.model.YoutubeVideo;

public final class VideoListAdapter extends RecyclerView.Adapter<ViewHolder> {

    public final Context context;
    public final Fragment fragment;
    /**
     * Starts true, so a non-empty channel line is set to GONE unless a caller sets this to false
     * before the row binds.
     */
    public boolean hideSubtitles = true;
    /**
     * Paged source shared with the view holders, which fetch items from it by position when a row
     * is tapped or long-pressed.
     */
    public final AsyncPagedListDiffer items;
    /**
     * 0 selects list mode; every switch in this class sends any other value to the search branch.
     */
    public final int viewType;
    /**
     * One static diff callback per mode, shared by every adapter instance of that mode.
     */
    public static final ItemDiffCallback LIST_DIFF_CALLBACK = new ItemDiffCallback(3);
    public static final ItemDiffCallback SEARCH_DIFF_CALLBACK = new ItemDiffCallback(4);

    public VideoListAdapter(Context context, VideoListFragment fragment) {
        super();
        items = new AsyncPagedListDiffer(this, LIST_DIFF_CALLBACK);
        viewType = 0;
        this.context = context;
        this.fragment = fragment;
    }

    public VideoListAdapter(Context context, YoutubeSearchFragment fragment) {
        super();
        items = new AsyncPagedListDiffer(this, SEARCH_DIFF_CALLBACK);
        viewType = 1;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // Both branches return the differ's count, which includes null placeholders when the paged
        // list uses them.
        switch (viewType) {
            case 0:
                return items.getItemCount();
            default:
                return items.getItemCount();
        }
    }

    @Override
    public long getItemId(int i) {
        // In list mode the id is the video's own id, or -1 for a placeholder; search mode uses
        // RecyclerView's default, which returns NO_ID.
        switch (viewType) {
            case 0:
                YoutubeVideo videoItem = (YoutubeVideo) items.getItem(i);
                return videoItem != null ? videoItem.id : -1L;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both modes inflate the same item_video layout; only the holder class, and therefore the
        // tap and long-press behavior, differs.
        switch (viewType) {
            case 0:
                return new VideoViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
            default:
                return new SearchResultViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        AsyncPagedListDiffer differ = items;
        // Fixed fallback URL handed to Glide whenever an item's thumbUrl is empty.
        String imageUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
        switch (viewType) {
            case 0: {
                // The item can be null while its page is not loaded. In that case the else branch
                // clears the row's thumbnail, texts and duration, so a recycled row shows none of
                // its previous content.
                VideoItem videoItem = (YoutubeVideo) differ.getItem(position);
                VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
                if (videoItem != null) {
                    TextView titleView = videoHolder.titleView;
                    VideoListAdapter adapter = videoHolder.adapter;
                    String title = videoItem.title;
                    try {
                        // An empty title shows the platform's "untitled" string with angle
                        // brackets stripped. Otherwise Jsoup parses the title as HTML and only its
                        // text is shown, so "Tom &amp; Jerry" displays as "Tom & Jerry".
                        if (TextUtils.isEmpty(title)) {
                            title = adapter.context.getString(android.R.string.untitled);
                            title = title.replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                        }
                    } catch (Exception e) {
                        // If decoding throws, the raw title is shown instead.
                        titleView.setText(title);
                    }
                    // Only a non-empty channel updates the subtitle; its visibility follows
                    // hideSubtitles, where 8 is GONE and 0 is VISIBLE.
                    if (!TextUtils.isEmpty(videoItem.channel)) {
                        int subtitleVisibility = adapter.hideSubtitles ? 8 : 0;
                        TextView subtitleView = videoHolder.subtitleView;
                        subtitleView.setVisibility(subtitleVisibility);
                        subtitleView.setText(videoItem.channel);
                    }
                    String dateText = videoItem.date;
                    // dateText starts as the raw date string. A non-zero dateMillis replaces it
                    // with an abbreviated relative phrase measured to the second, such as a "3
                    // hours ago"-style text for a time three hours back. With 0,
                    // TimeUtils.formatDate is tried and kept only if non-empty, and any exception
                    // keeps the raw string.
                    try {
                        long timestamp = videoItem.dateMillis;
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
                    }
                    // without explicit details, show the date joined with the extra info
                    String detailsText = videoItem.metadata;
                    // Non-empty metadata is shown as is and skips date and views. Otherwise date
                    // "2 days ago" and views "1,000 views" give "2 days ago · 1,000 views"; with
                    // no views the date alone is used, and with no date only the views.
                    if (TextUtils.isEmpty(detailsText)) {
                        if (TextUtils.isEmpty(dateText)) {
                            dateText = detailsText;
                        }
                        if (!TextUtils.isEmpty(videoItem.views)) {
                            if (!TextUtils.isEmpty(dateText)) {
                                detailsText = ThemeColors.builderOf(dateText).append(" \u00b7 " + videoItem.views).toString();
                            } else {
                                detailsText = videoItem.views;
                            }
                        } else {
                            detailsText = dateText;
                        }
                    }
                    // An empty details string hides the view (8 is GONE); otherwise the text is
                    // set before the view is made visible.
                    int detailsVisibility = TextUtils.isEmpty(detailsText) ? 8 : 0;
                    TextView detailsView = videoHolder.detailsView;
                    if (detailsVisibility == 0) {
                        detailsView.setText(detailsText);
                        detailsView.setVisibility(detailsVisibility);
                    } else {
                        detailsView.setVisibility(8);
                    }
                    // A row without a duration hides the duration left from its last bind.
                    videoHolder.durationView.setVisibility(8);
                    if (!TextUtils.isEmpty(videoItem.duration)) {
                        videoHolder.durationView.setText(videoItem.duration);
                        videoHolder.durationView.setVisibility(0);
                    }
                    ImageView playButton = videoHolder.playButton;
                    // The remote-config flag is read on every bind; false hides the play icon (8)
                    // and true shows it (0).
                    int playVisibility = !RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube") ? 8 : 0;
                    playButton.setVisibility(playVisibility);
                    try {
                        // The theme-derived resource id serves as both the placeholder while
                        // loading and the image on failure, and the result is center-cropped into
                        // the thumbnail. An exception while building the request leaves the
                        // thumbnail untouched.
                        int themeResId = AppUtils.getThemeResId(adapter.context);
                        BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) Glide.with(adapter.context)
                                .load(!TextUtils.isEmpty(videoItem.thumbUrl) ? videoItem.thumbUrl : imageUrl).placeholder(themeResId)).error(themeResId);
                        DownsampleStrategy samplingStrategy = DownsampleStrategy.DEFAULT;
                        ((RequestBuilder) options.transform(new CenterCrop())).into(videoHolder.thumbnailView);
                    } catch (Exception e) {
                    }
                } else {
                    // invalidate only schedules a redraw; the cleared thumbnail, texts and duration
                    // keep the placeholder row from showing an earlier video.
                    ImageView thumbnailView = videoHolder.thumbnailView;
                    // Clearing also cancels any pending Glide request for this view, so a late
                    // result cannot land in the placeholder row.
                    Glide.with(context).clear(thumbnailView);
                    thumbnailView.invalidate();
                    // The play icon is only invalidated, so it keeps the visibility from its last
                    // bind.
                    ImageView playButton = videoHolder.playButton;
                    playButton.invalidate();
                    TextView durationView = videoHolder.durationView;
                    durationView.setVisibility(8);
                    durationView.invalidate();
                    TextView titleView = videoHolder.titleView;
                    titleView.setText(null);
                    titleView.invalidate();
                    TextView subtitleView = videoHolder.subtitleView;
                    subtitleView.setText(null);
                    subtitleView.invalidate();
                    TextView detailsView = videoHolder.detailsView;
                    detailsView.setText(null);
                    detailsView.invalidate();
                }
                return;
            }
            // Search mode repeats the list-mode binding step for step with VideoEntry items and
            // SearchResultViewHolder rows. The one difference is that a date-formatting exception
            // is printed rather than dropped.
            default: {
                // VideoEntry is read through the VideoItem fields, so the binding below matches
                // list mode line for line.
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
                            titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    if (!TextUtils.isEmpty(searchItem.channel)) {
                        int subtitleVisibility = videoListAdapter.hideSubtitles ? 8 : 0;
                        TextView subtitleView = searchResultViewHolder.subtitleView;
                        subtitleView.setVisibility(subtitleVisibility);
                        subtitleView.setText(searchItem.channel);
                    }
                    String dateText = searchItem.date;
                    try {
                        long timestamp = searchItem.dateMillis;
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
                        e.printStackTrace();
                    }
                    // without explicit details, show the date joined with the extra info
                    String detailsText = searchItem.metadata;
                    if (TextUtils.isEmpty(detailsText)) {
                        if (TextUtils.isEmpty(dateText)) {
                            dateText = detailsText;
                        }
                        if (!TextUtils.isEmpty(searchItem.views)) {
                            if (!TextUtils.isEmpty(dateText)) {
                                detailsText = ThemeColors.builderOf(dateText).append(" \u00b7 " + searchItem.views).toString();
                            } else {
                                detailsText = searchItem.views;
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
                    searchResultViewHolder.durationView.setVisibility(8);
                    if (!TextUtils.isEmpty(searchItem.duration)) {
                        searchResultViewHolder.durationView.setText(searchItem.duration);
                        searchResultViewHolder.durationView.setVisibility(0);
                    }
                    boolean showPlayButton = RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
                    searchResultViewHolder.playButton.setVisibility(showPlayButton ? 0 : 8);
                    try {
                        int themeResId = AppUtils.getThemeResId(videoListAdapter.context);
                        BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) Glide.with(videoListAdapter.context)
                                .load(!TextUtils.isEmpty(searchItem.thumbUrl) ? searchItem.thumbUrl : imageUrl).placeholder(themeResId)).error(themeResId);
                        DownsampleStrategy samplingStrategy = DownsampleStrategy.DEFAULT;
                        ((RequestBuilder) options.transform(new CenterCrop())).into(searchResultViewHolder.thumbnailView);
                    } catch (Exception e) {
                    }
                } else {
                    // Same clearing as the list-mode placeholder branch.
                    ImageView thumbnailView = searchResultViewHolder.thumbnailView;
                    Glide.with(context).clear(thumbnailView);
                    thumbnailView.invalidate();
                    ImageView playButton = searchResultViewHolder.playButton;
                    playButton.invalidate();
                    TextView durationView = searchResultViewHolder.durationView;
                    durationView.setVisibility(8);
                    durationView.invalidate();
                    TextView titleView = searchResultViewHolder.titleView;
                    titleView.setText(null);
                    titleView.invalidate();
                    TextView subtitleView = searchResultViewHolder.subtitleView;
                    subtitleView.setText(null);
                    subtitleView.invalidate();
                    TextView detailsView = searchResultViewHolder.detailsView;
                    detailsView.setText(null);
                    detailsView.invalidate();
                }
                return;
            }
        }
    }
}
