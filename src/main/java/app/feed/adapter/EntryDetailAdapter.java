/*
 * Supplies the rows of the related-entries list. A caller assigns the public entries list after
 * construction. Each bind turns one Entry into a plain-text title, a date string and a thumbnail
 * inside a CompactEntryViewHolder inflated from item_entry_related. The host passed in is kept for
 * the holders, which use it when a row is tapped.
 */
package app.feed.adapter;

import feed.reader.app.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jsoup.parser.Parser;

import java.util.List;

import app.model.BaseEntry;
import app.model.Entry;

import utils.AppUtils;
import utils.TimeUtils;

public final class EntryDetailAdapter extends RecyclerView.Adapter {
    /**
     * This list is assigned from outside after construction, and while it is null the list shows
     * no rows.
     */
    public List entries;
    public final Context context;
    public final EntryDetailHost listener;

    public EntryDetailAdapter(Context context, EntryDetailHost entryDetailHost) {
        this.context = context;
        this.listener = entryDetailHost;
    }

    @Override
    public final int getItemCount() {
        List list = this.entries;
        // A null list and an empty list both give 0, so onBindViewHolder is only reached once the
        // list has elements.
        return list != null && !list.isEmpty() ? this.entries.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseEntry entry = (Entry) this.entries.get(position);
        CompactEntryViewHolder compactEntryViewHolder = (CompactEntryViewHolder) holder;
        if (entry != null) {
            View container = compactEntryViewHolder.container;
            TextView titleView = compactEntryViewHolder.titleView;
            EntryDetailAdapter adapter = compactEntryViewHolder.adapter;
            String title = entry.title;
            try {
                // An empty or null title falls back to the framework's untitled label, with any
                // angle brackets removed.
                if (TextUtils.isEmpty(title)) {
                    title = adapter.context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    // jsoup parses the title as HTML and text() keeps only the text with entities
                    // decoded, so "Tom &amp; Jerry <b>live</b>" shows as "Tom & Jerry live". If
                    // parsing throws, the raw title is shown.
                    titleView.setText(Parser.htmlParser().parseInput(title, "").text());
                }
            } catch (Exception ex) {
                titleView.setText(title);
            }
            String date = entry.date;
            try {
                long timestamp = entry.dateMillis;
                // A zero dateMillis means there is no usable timestamp, so the stored date string
                // goes through TimeUtils.formatDate instead. An empty result or any exception
                // leaves the raw string in place.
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
            compactEntryViewHolder.dateView.setText(date);
            try {
                // The same theme-derived resource id serves as both the placeholder and the error
                // image.
                int placeholder = AppUtils.getThemeResId(adapter.context);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(adapter.context)
                        .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg").placeholder(placeholder))
                        .error(placeholder)).into(compactEntryViewHolder.imageView);
                // The image load is issued even without a thumbnail URL, but the thumbnail
                // container is then hidden.
                if (TextUtils.isEmpty(entry.thumbUrl)) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                container.setVisibility(View.GONE);
            }
        } else {
            // A null entry only triggers redraws, so the views keep whatever text an earlier bind
            // gave them.
            compactEntryViewHolder.imageView.invalidate();
            compactEntryViewHolder.titleView.invalidate();
            compactEntryViewHolder.dateView.invalidate();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_entry_related, viewGroup, false);
        return new CompactEntryViewHolder(this, view);
    }
}
