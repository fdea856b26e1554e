/*
 * Feeds a paged list of entries into rows whose style is fixed by the constructor used. Mode 0
 * binds Entry items into LargeEntryViewHolder with a layout the caller chooses. Mode 1 binds Entry
 * items into EntryViewHolder for an EntryListFragment, and mode 2 binds EntrySearch items into
 * ReaderEntryViewHolder for a SearchFragment. Items come from an AsyncPagedListDiffer, so getItem
 * can return null for positions not yet loaded, and every branch handles that case. Title and
 * subtitle colors are resolved from the theme once per adapter, while remote config and app
 * preferences are read again on every bind.
 */
package app.feed.adapter;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import config.RemoteConfig;
import app.listener.EntryLongClickListener;
import app.model.BaseEntry;
import app.model.Entry;
import app.model.EntrySearch;
import androidx.paging.AsyncPagedListDiffer;
import app.search.EntryListFragment;
import app.search.SearchFragment;

import org.jsoup.parser.Parser;
import com.onesignal.ThemeCodes;

import utils.AppUtils;
import utils.TimeUtils;

public final class EntryListAdapter extends RecyclerView.Adapter {
    /**
     * Each mode object is handed to the paged differ as its item comparison and is paired with the
     * mode value set in the same constructor: MODE_LARGE with 0, MODE_MEDIUM with 1 and
     * MODE_COMPACT with 2.
     */
    public static final EntryMode MODE_LARGE = new EntryMode(0);
    public static final EntryMode MODE_MEDIUM = new EntryMode(1);
    public static final EntryMode MODE_COMPACT = new EntryMode(2);
    /**
     * This value picks the binding branch, the holder class and the item type in every switch
     * below. 0 and 1 match their own cases, and any other value takes the default branch, which
     * the constructors only reach with 2.
     */
    public final int mode;
    /**
     * The differ owns the current paged list, and all item counts and lookups go through it,
     * including those EntryViewHolder and ReaderEntryViewHolder make through their fragment's
     * adapter.
     */
    public final AsyncPagedListDiffer items;
    public final Context context;
    /**
     * Every row is inflated from this layout; only the mode 0 constructor lets the caller choose
     * it, and the others use item_entry.
     */
    public final int layoutId;
    /**
     * The field is typed as Object because it holds a different class in each mode.
     * EntryViewHolder casts it to EntryListFragment and ReaderEntryViewHolder casts it to
     * SearchFragment, which match the parameter types of the constructors that set those modes.
     */
    public final Object source;
    /**
     * This is the resolved color data for unread titles, while subtitleColor is used for read
     * titles and for the source line.
     */
    public final int titleColor;
    public final int subtitleColor;

    /**
     * SearchFragment uses this constructor. A plain Context is enough here because the search
     * branch never casts context to FragmentActivity.
     */
    public EntryListAdapter(Context context, SearchFragment source) {
        this.mode = 2;
        this.items = new AsyncPagedListDiffer(this, MODE_COMPACT);
        this.context = context;
        this.layoutId = R.layout.item_entry;
        this.source = source;
        // One TypedValue is reused for both lookups, so each field copies data out before the next
        // resolveAttribute overwrites it.
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.entryTitleColor, typedValue, true);
        this.titleColor = typedValue.data;
        theme.resolveAttribute(R.attr.entrySubtitleColor, typedValue, true);
        this.subtitleColor = typedValue.data;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // Every mode counts through the differ, which reports 0 until a paged list has
                // been submitted.
                return this.items.getItemCount();
            case 1:
                return this.items.getItemCount();
            default:
                return this.items.getItemCount();
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0:
                {
                    Entry entry = (Entry) this.items.getItem(position);
                    // A position that is not loaded yet gives a null item and the id -1.
                    return entry != null ? entry.id : -1L;
                }
            case 1:
                {
                    Entry entry = (Entry) this.items.getItem(position);
                    return entry != null ? entry.id : -1L;
                }
            default:
                {
                    // The default branch reads EntrySearch items, so in this mode the differ has
                    // to hold that type or the cast fails.
                    EntrySearch entrySearch = (EntrySearch) this.items.getItem(position);
                    return entrySearch != null ? entrySearch.id : -1L;
                }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                {
                    // A null item here is a paging placeholder, which the else branch at the end
                    // of this case handles.
                    BaseEntry entry = (Entry) this.items.getItem(position);
                    LargeEntryViewHolder largeHolder = (LargeEntryViewHolder) holder;
                    if (entry != null) {
                        View cardView = largeHolder.cardView;
                        TextView titleView = largeHolder.titleView;
                        EntryListAdapter adapter = largeHolder.adapter;
                        String title = entry.title;
                        try {
                            // An empty or null title falls back to the framework's untitled label,
                            // with any angle brackets stripped.
                            if (TextUtils.isEmpty(title)) {
                                title = adapter.context.getString(android.R.string.untitled);
                                title = title.replace("<", "").replace(">", "");
                                titleView.setText(title);
                            } else {
                                // jsoup parses the title as HTML and text() returns only the text
                                // with entities decoded, so "A &amp; B <i>news</i>" shows as "A &
                                // B news". On any exception the raw title is shown.
                                titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                            }
                        } catch (Exception ex) {
                            titleView.setText(title);
                        }
                        boolean isShowFeedTitle = RemoteConfig.getInstance().getBoolean("is_show_feed_title");
                        TextView feedTitleView = largeHolder.feedTitleView;
                        // The feed title appears only when the remote flag is on, the entry has a
                        // non-empty feed title and isHidden is exactly 0. Otherwise the view is
                        // removed from the layout.
                        if (isShowFeedTitle && !TextUtils.isEmpty(entry.feedTitle) && entry.isHidden == 0) {
                            String feedTitle = entry.feedTitle;
                            feedTitleView.setVisibility(View.VISIBLE);
                            try {
                                feedTitleView.setText(Parser.htmlParser().parseInput(feedTitle, "").text());
                            } catch (Exception ex) {
                                feedTitleView.setText(feedTitle);
                            }
                        } else {
                            feedTitleView.setVisibility(View.GONE);
                        }
                        // This block checks the same condition again, and the text and visibility
                        // it sets replace those from the block above, so this is what the row
                        // finally shows.
                        if (RemoteConfig.getInstance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(entry.feedTitle) && entry.isHidden == 0) {
                            String feedTitle = entry.feedTitle;
                            feedTitleView.setVisibility(View.VISIBLE);
                            try {
                                // The parsed text replaces feedTitle before the layout check, so
                                // an exception after this point falls back to the parsed title
                                // rather than the raw one.
                                feedTitle = Parser.htmlParser().parseInput(feedTitle, "").text();
                                // Only the "layout_type_large" preference adds a separator, and
                                // every other layout type shows the bare feed title.
                                if ("layout_type_large".equals(AppUtils.getEntryLayoutType(adapter.context))) {
                                    // This cast holds because modes 0 and 1 are only set by
                                    // constructors that take a FragmentActivity context.
                                    Context activity = (androidx.fragment.app.FragmentActivity) adapter.context;
                                    // prefixSeparator stays false if the resource lookup throws.
                                    // For a feed named "Daily" the text becomes "Daily - ", or " -
                                    // Daily" when the flag is true.
                                    boolean prefixSeparator = false;
                                    try {
                                        prefixSeparator = activity.getResources().getBoolean(R.bool.is_rtl);
                                    } catch (Exception ex) {
                                    }
                                    // the resource flag decides on which side the separator goes
                                    feedTitle = prefixSeparator ? " - " + feedTitle : feedTitle + " - ";
                                }
                                feedTitleView.setText(feedTitle);
                            } catch (Exception ex) {
                                // If processing fails, the large layout goes through ThemeCodes.concat with
                                // the separator, and other layouts show the unprocessed feed
                                // title.
                                feedTitleView.setText("layout_type_large".equals(AppUtils.getEntryLayoutType(adapter.context)) ? ThemeCodes.concat(feedTitle, " - ") : feedTitle);
                            }
                        } else {
                            feedTitleView.setVisibility(View.GONE);
                        }
                        // The stored date string is kept whenever neither the relative time nor
                        // TimeUtils.formatDate gives non-empty text, including when either of them
                        // throws.
                        String date = entry.date;
                        try {
                            long timestamp = entry.dateMillis;
                            if (timestamp != 0L) {
                                // The time is measured against the current clock at one-second
                                // resolution, with FORMAT_ABBREV_ALL as the flags argument. An entry
                                // stamped 5 minutes before now gets a relative phrase for 5
                                // minutes, not a clock time.
                                CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timestamp,
                                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                                if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                                    date = relativeTimeSpanString.toString();
                                }
                            } else {
                                // A zero dateMillis signals that there is no usable timestamp, so
                                // the raw date string is reformatted instead of a relative time
                                // being computed.
                                String formatted = TimeUtils.formatDate(date);
                                if (!TextUtils.isEmpty(formatted)) {
                                    date = formatted;
                                }
                            }
                        } catch (Exception ex) {
                        }
                        largeHolder.dateView.setText(date);
                        // Only the value 1 counts as unread and gets titleColor; every other value
                        // is drawn in subtitleColor.
                        if (entry.isUnread == 1) {
                            titleView.setTextColor(adapter.titleColor);
                        } else {
                            titleView.setTextColor(adapter.subtitleColor);
                        }
                        try {
                            // One theme-derived resource id serves as both the placeholder and the
                            // error image for the thumbnail.
                            int placeholder = AppUtils.getThemeResId(adapter.context);
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(adapter.context)
                                    .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl
                                    : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg").placeholder(placeholder)).error(placeholder)).into(largeHolder.imageView);
                            // The image request is made even when thumbUrl is empty, but the card
                            // is then hidden, and a thrown exception hides it as well.
                            if (TextUtils.isEmpty(entry.thumbUrl)) {
                                cardView.setVisibility(View.GONE);
                            } else {
                                cardView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            cardView.setVisibility(View.GONE);
                        }
                        // Mode 0 sets a long-click listener built with 1 on the container, and
                        // each bind replaces it with a new one.
                        largeHolder.container.setOnLongClickListener(new EntryLongClickListener(1));
                    } else {
                        // A placeholder item only causes redraws, so a recycled holder keeps its
                        // earlier text until real data binds.
                        largeHolder.imageView.invalidate();
                        largeHolder.titleView.invalidate();
                        largeHolder.feedTitleView.invalidate();
                        largeHolder.dateView.invalidate();
                    }
                    return;
                }
            case 1:
                {
                    BaseEntry entry = (Entry) this.items.getItem(position);
                    EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
                    if (entry != null) {
                        View cardView = entryViewHolder.cardView;
                        TextView titleView = entryViewHolder.titleView;
                        EntryListAdapter adapter = entryViewHolder.adapter;
                        String title = entry.title;
                        try {
                            if (TextUtils.isEmpty(title)) {
                                title = adapter.context.getString(android.R.string.untitled);
                                title = title.replace("<", "").replace(">", "");
                                titleView.setText(title);
                            } else {
                                titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                            }
                        } catch (Exception ex) {
                            titleView.setText(title);
                        }
                        // Medium rows give the title at least four lines of height, whatever its
                        // length.
                        titleView.setMinLines(4);
                        int subtitleColor = adapter.subtitleColor;
                        // The source line always uses the subtitle color, whatever the read state.
                        entryViewHolder.sourceView.setTextColor(subtitleColor);
                        boolean isShowFeedTitle = RemoteConfig.getInstance().getBoolean("is_show_feed_title");
                        TextView feedTitleView = entryViewHolder.feedTitleView;
                        Context context = adapter.context;
                        // Unlike mode 0 there is no layout-type check here, so a feed title that
                        // is shown always gets a separator.
                        if (isShowFeedTitle && !TextUtils.isEmpty(entry.feedTitle) && entry.isHidden == 0) {
                            String feedTitle = entry.feedTitle;
                            feedTitleView.setVisibility(View.VISIBLE);
                            try {
                                feedTitle = Parser.htmlParser().parseInput(feedTitle, "").text();
                                Context activity = (androidx.fragment.app.FragmentActivity) context;
                                boolean prefixSeparator = false;
                                try {
                                    // If the resource lookup throws, prefixSeparator stays false
                                    // and the separator is appended.
                                    prefixSeparator = activity.getResources().getBoolean(R.bool.is_rtl);
                                } catch (Exception ex) {
                                }
                                // the resource flag decides on which side the separator goes
                                feedTitle = prefixSeparator ? " - " + feedTitle : feedTitle + " - ";
                                feedTitleView.setText(feedTitle);
                            } catch (Exception ex) {
                                // feedTitle holds the parsed text if parsing finished before the
                                // failure, and the raw text otherwise; in both cases a trailing
                                // separator is added.
                                feedTitleView.setText(feedTitle + " - ");
                            }
                        } else {
                            feedTitleView.setVisibility(View.GONE);
                        }
                        String date = entry.date;
                        try {
                            long timestamp = entry.dateMillis;
                            if (timestamp != 0L) {
                                CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timestamp,
                                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                                if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                                    date = relativeTimeSpanString.toString();
                                }
                            } else {
                                String formatted = TimeUtils.formatDate(date);
                                if (!TextUtils.isEmpty(formatted)) {
                                    date = formatted;
                                }
                            }
                        } catch (Exception ex) {
                        }
                        entryViewHolder.dateView.setText(date);
                        if (entry.isUnread == 1) {
                            titleView.setTextColor(adapter.titleColor);
                        } else {
                            titleView.setTextColor(adapter.subtitleColor);
                        }
                        try {
                            int placeholder = AppUtils.getThemeResId(context);
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                                    .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl
                                    : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg").placeholder(placeholder)).error(placeholder)).into(entryViewHolder.imageView);
                            if (TextUtils.isEmpty(entry.thumbUrl)) {
                                cardView.setVisibility(View.GONE);
                            } else {
                                cardView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            cardView.setVisibility(View.GONE);
                        }
                        View indicatorView = entryViewHolder.indicatorView;
                        // findViewById returns null when the layout has no unread_indicator, so
                        // the indicator is only touched if it exists.
                        if (indicatorView != null) {
                            // INVISIBLE hides the indicator but keeps its space, so the rest of
                            // the row does not shift when the preference changes.
                            if (AppUtils.isIndicatorHidden(context)) {
                                indicatorView.setVisibility(View.INVISIBLE);
                            } else {
                                indicatorView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Mode 1 builds its long-click listener with 2, and EntryViewHolder also
                        // registers a context-menu listener on the row view itself.
                        entryViewHolder.container.setOnLongClickListener(new EntryLongClickListener(2));
                    } else {
                        entryViewHolder.imageView.invalidate();
                        entryViewHolder.titleView.invalidate();
                        entryViewHolder.feedTitleView.invalidate();
                        entryViewHolder.dateView.invalidate();
                    }
                    return;
                }
            default:
                {
                    // Search rows hold EntrySearch items, so a different item type in the differ
                    // would make this cast fail.
                    BaseEntry entry = (EntrySearch) this.items.getItem(position);
                    ReaderEntryViewHolder readerEntryViewHolder = (ReaderEntryViewHolder) holder;
                    if (entry != null) {
                        View cardView = readerEntryViewHolder.cardView;
                        TextView titleView = readerEntryViewHolder.titleView;
                        EntryListAdapter adapter = readerEntryViewHolder.adapter;
                        String title = entry.title;
                        try {
                            if (TextUtils.isEmpty(title)) {
                                title = adapter.context.getString(android.R.string.untitled);
                                title = title.replace("<", "").replace(">", "");
                                titleView.setText(title);
                            } else {
                                titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                            }
                        } catch (Exception ex) {
                            titleView.setText(title);
                        }
                        boolean isShowFeedTitle = RemoteConfig.getInstance().getBoolean("is_show_feed_title");
                        TextView feedTitleView = readerEntryViewHolder.feedTitleView;
                        if (isShowFeedTitle && !TextUtils.isEmpty(entry.feedTitle) && entry.isHidden == 0) {
                            String feedTitle = entry.feedTitle;
                            feedTitleView.setVisibility(View.VISIBLE);
                            try {
                                feedTitle = Parser.htmlParser().parseInput(feedTitle, "").text();
                                // Search rows always append the separator, with no RTL or
                                // layout-type check, so "Daily" becomes "Daily - ".
                                feedTitle = feedTitle + " - ";
                                feedTitleView.setText(feedTitle);
                            } catch (Exception ex) {
                                feedTitleView.setText(feedTitle + " - ");
                            }
                        } else {
                            feedTitleView.setVisibility(View.GONE);
                        }
                        String date = entry.date;
                        try {
                            long timestamp = entry.dateMillis;
                            if (timestamp != 0L) {
                                CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timestamp,
                                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                                if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                                    date = relativeTimeSpanString.toString();
                                }
                            } else {
                                String formatted = TimeUtils.formatDate(date);
                                if (!TextUtils.isEmpty(formatted)) {
                                    date = formatted;
                                }
                            }
                        } catch (Exception ex) {
                        }
                        readerEntryViewHolder.dateView.setText(date);
                        if (entry.isUnread == 1) {
                            titleView.setTextColor(adapter.titleColor);
                        } else {
                            titleView.setTextColor(adapter.subtitleColor);
                        }
                        try {
                            int placeholder = AppUtils.getThemeResId(adapter.context);
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(adapter.context)
                                    .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl
                                    : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg").placeholder(placeholder)).error(placeholder)).into(readerEntryViewHolder.imageView);
                            if (TextUtils.isEmpty(entry.thumbUrl)) {
                                cardView.setVisibility(View.GONE);
                            } else {
                                cardView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            cardView.setVisibility(View.GONE);
                        }
                        // Unlike mode 1, the indicator is not null-checked here, so the layout
                        // inflated in this mode has to contain unread_indicator.
                        boolean indicatorHidden = AppUtils.isIndicatorHidden(adapter.context);
                        View indicatorView = readerEntryViewHolder.indicatorView;
                        if (indicatorHidden) {
                            indicatorView.setVisibility(View.INVISIBLE);
                        } else {
                            indicatorView.setVisibility(View.VISIBLE);
                        }
                        // Search rows build their long-click listener with 3.
                        readerEntryViewHolder.container.setOnLongClickListener(new EntryLongClickListener(3));
                    } else {
                        // The feed title view is not invalidated for a placeholder item in this
                        // mode.
                        readerEntryViewHolder.imageView.invalidate();
                        readerEntryViewHolder.titleView.invalidate();
                        readerEntryViewHolder.dateView.invalidate();
                    }
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and the holder class depends only on mode, which matches the casts
        // in onBindViewHolder.
        switch (this.mode) {
            case 0:
                {
                    // All three cases inflate layoutId without attaching it, because RecyclerView
                    // attaches rows itself.
                    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
                    return new LargeEntryViewHolder(this, view);
                }
            case 1:
                {
                    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
                    return new EntryViewHolder(this, view);
                }
            default:
                {
                    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
                    return new ReaderEntryViewHolder(this, view);
                }
        }
    }

    /**
     * EntryListFragment uses this constructor, which sets mode 1 with the fixed item_entry layout.
     */
    public EntryListAdapter(androidx.fragment.app.FragmentActivity context, EntryListFragment source) {
        this.mode = 1;
        this.items = new AsyncPagedListDiffer(this, MODE_MEDIUM);
        this.context = context;
        this.layoutId = R.layout.item_entry;
        this.source = source;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.entryTitleColor, typedValue, true);
        this.titleColor = typedValue.data;
        theme.resolveAttribute(R.attr.entrySubtitleColor, typedValue, true);
        this.subtitleColor = typedValue.data;
    }

    /**
     * This is the only constructor that takes a layout id, and it sets mode 0 for an ItemSource
     * owner.
     */
    public EntryListAdapter(androidx.fragment.app.FragmentActivity context, int layoutId, ItemSource source) {
        this.mode = 0;
        this.items = new AsyncPagedListDiffer(this, MODE_LARGE);
        this.context = context;
        this.layoutId = layoutId;
        this.source = source;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.entryTitleColor, typedValue, true);
        this.titleColor = typedValue.data;
        theme.resolveAttribute(R.attr.entrySubtitleColor, typedValue, true);
        this.subtitleColor = typedValue.data;
    }
}
