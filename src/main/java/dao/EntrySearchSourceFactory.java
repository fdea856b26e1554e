/*
 * Builds paged data sources that run a prepared query and turn each cursor row into an
 * EntrySearch. create makes a new LimitOffsetDataSource each time the paging library asks for one.
 * Each source is tied to the DAO's database and to the entry_search table, so it is invalidated
 * when that table changes. Column positions are looked up by name for each page. A column the
 * query does not select gives -1 and leaves its field at the default; text columns go through
 * text, which maps SQL NULL and absent columns to null.
 */
package dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model.EntrySearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's paged source factory of SearchEntryDao: pages the rows of query (over entry_search) as
 * EntrySearch items. Columns the query does not select keep their defaults.
 */
public final class EntrySearchSourceFactory extends DataSource.Factory<Integer, Object> {
    public final SearchEntryDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public EntrySearchSourceFactory(SearchEntryDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public DataSource<Integer, Object> create() {
        // false keeps the count and page queries outside a transaction, and true registers the
        // entry_search observer at once.
        return new LimitOffsetDataSource<Object>(dao.database, query, false, true, "entry_search") {
            @Override
            protected List<Object> convertRows(Cursor cursor) {
                // getColumnIndex returns -1 for any column the query did not select, and each
                // assignment below checks for that.
                int id = CursorUtil.getColumnIndex(cursor, "id");
                int feedId = CursorUtil.getColumnIndex(cursor, "feedId");
                int postId = CursorUtil.getColumnIndex(cursor, "postId");
                int title = CursorUtil.getColumnIndex(cursor, "title");
                int author = CursorUtil.getColumnIndex(cursor, "author");
                int date = CursorUtil.getColumnIndex(cursor, "date");
                int dateMillis = CursorUtil.getColumnIndex(cursor, "dateMillis");
                int url = CursorUtil.getColumnIndex(cursor, "url");
                int thumbUrl = CursorUtil.getColumnIndex(cursor, "thumbUrl");
                int content = CursorUtil.getColumnIndex(cursor, "content");
                int streamData = CursorUtil.getColumnIndex(cursor, "streamData");
                int excerpt = CursorUtil.getColumnIndex(cursor, "excerpt");
                int isUnread = CursorUtil.getColumnIndex(cursor, "isUnread");
                int isBookmarked = CursorUtil.getColumnIndex(cursor, "isBookmarked");
                int feedTitle = CursorUtil.getColumnIndex(cursor, "feedTitle");
                int isShowInHome = CursorUtil.getColumnIndex(cursor, "isShowInHome");
                int isHidden = CursorUtil.getColumnIndex(cursor, "isHidden");
                int isVisitWebsite = CursorUtil.getColumnIndex(cursor, "isVisitWebsite");
                int isOpenInBrowser = CursorUtil.getColumnIndex(cursor, "isOpenInBrowser");
                int timeStamp = CursorUtil.getColumnIndex(cursor, "timeStamp");
                // The list is sized to the cursor's row count, and the loop adds one EntrySearch
                // for each row until moveToNext runs out.
                List<Object> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    EntrySearch entry = new EntrySearch();
                    // A numeric field is set only when its column exists; otherwise it stays at
                    // its default of 0.
                    if (id != -1) entry.id = cursor.getInt(id);
                    if (feedId != -1) entry.feedId = cursor.getInt(feedId);
                    // Text columns go through text, so both an absent column and a NULL cell give
                    // null.
                    entry.postId = text(cursor, postId);
                    entry.title = text(cursor, title);
                    entry.author = text(cursor, author);
                    entry.date = text(cursor, date);
                    // dateMillis and timeStamp are read with getLong, while the flag columns such
                    // as isUnread are read with getInt.
                    if (dateMillis != -1) entry.dateMillis = cursor.getLong(dateMillis);
                    entry.url = text(cursor, url);
                    entry.thumbUrl = text(cursor, thumbUrl);
                    entry.content = text(cursor, content);
                    entry.streamData = text(cursor, streamData);
                    entry.excerpt = text(cursor, excerpt);
                    if (isUnread != -1) entry.isUnread = cursor.getInt(isUnread);
                    if (isBookmarked != -1) entry.isBookmarked = cursor.getInt(isBookmarked);
                    entry.feedTitle = text(cursor, feedTitle);
                    if (isShowInHome != -1) entry.isShowInHome = cursor.getInt(isShowInHome);
                    if (isHidden != -1) entry.isHidden = cursor.getInt(isHidden);
                    if (isVisitWebsite != -1) entry.isVisitWebsite = cursor.getInt(isVisitWebsite);
                    if (isOpenInBrowser != -1) entry.isOpenInBrowser = cursor.getInt(isOpenInBrowser);
                    if (timeStamp != -1) entry.timeStamp = cursor.getLong(timeStamp);
                    result.add(entry);
                }
                return result;
            }
        };
    }

    /**
     * An index of -1 returns null without touching the cursor; otherwise isNull is checked first,
     * so a NULL cell never reaches getString.
     */
    static String text(Cursor cursor, int index) {
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
