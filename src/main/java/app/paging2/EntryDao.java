/*
 * Gathers several unrelated roles in one class, and the constructor picks the role and records it
 * in kind: Room queries over the entries table, a time-gated ad-flag refresh, a lazily read and
 * cached file, ad-load success and failure callbacks, a text rendering of font request data, and a
 * Provider that assembles a DefaultScheduler. The six generic fields change meaning with the role.
 * Each method casts them to the types its own constructor stored, so it only works on an instance
 * built by that constructor. Every query method acquires a RoomSQLiteQuery, binds its arguments,
 * runs it through DBUtil and maps each row. It then closes the cursor and releases the query in a
 * finally block.
 */
package app.paging2;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.gms.dynamite.DynamiteModule;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import app.model.Entry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.database.statements.SqlStatementProvider;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import javax.inject.Provider;
import app.paging2.EntryInsertionAdapter;
import app.paging2.EntryUpdateAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.E8;
import com.google.android.gms.internal.ads.EA;
import com.google.android.gms.internal.ads.Fk;
import com.google.android.gms.internal.ads.HA;
import com.google.android.gms.internal.ads.Ib;
import com.google.android.gms.internal.ads.Q5_2;
import com.google.android.gms.internal.ads.S_2;
import com.google.android.gms.internal.ads.Td;
import com.google.android.gms.internal.ads.Tv;
import com.google.android.gms.internal.ads.Wv;
import com.google.android.gms.internal.ads.Xj;
import com.google.android.gms.internal.ads.Xv;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.internal.ads.c8;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.gF;
import com.google.android.gms.internal.ads.j5_2;
import com.google.android.gms.internal.ads.jF;
import com.google.android.gms.internal.ads.ku;
import com.google.android.gms.internal.ads.lu;
import com.google.android.gms.internal.ads.mu;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.si;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.x8;
import com.google.android.gms.internal.ads.yd;
import com.google.android.gms.internal.ads.zh;
import com.google.android.gms.internal.ads.KindRunnable;
import com.google.android.gms.internal.ads.zy;

import feed.reader.app.db.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntryDao implements EA, Provider {
    // Selects which of the roles set up by the constructors this instance plays.
    public final int kind;
    /**
     * The Room database for the query role, a plain lock object for the flag-refresh role, the ns
     * callback for the ad role, the first string for the font role, the Q5_2 for the file role,
     * and the executor provider for the scheduler role.
     */
    public final Object database;
    public final Object context;
    /**
     * Not final because refreshFlagsIfStale fills it lazily with SharedPreferences. Other roles
     * set it in the constructor: the update adapter, the query string, the Tv, the last File
     * argument, or the yd provider.
     */
    public Object prefs;
    /**
     * The Ib the refresh sends its JSON to, the certificate lists for toString, the File that
     * readCachedBytes reads, the ku for the ad role, or the event store provider.
     */
    public final Object helper;
    /**
     * Not final because readCachedBytes caches the file's bytes here. Otherwise it holds the
     * VersionInfoParcel, the joined "a-b-c" id string, the mu loader whose monitor both ad
     * callbacks take, a statement provider, or the synchronization guard provider.
     */
    public Object state;

    /**
     * Keeps the application context, not the given one, so the stored reference does not pin a
     * shorter-lived context. A fresh Object becomes the lock that refreshFlagsIfStale uses while
     * opening prefs.
     */
    public EntryDao(Context context, Ib helper, VersionInfoParcel state){
        kind = 2;
        database = new Object();
        this.context = context.getApplicationContext();
        this.state = state;
        this.helper = helper;

    }


    /**
     * Builds the JSON that refreshFlagsIfStale passes to the helper. package_name is added only
     * when E8.b.p() yields true; js comes from the parcel and mf from E8.c.p(). Most other values
     * are fixed constants, but dynamite_version is looked up through DynamiteModule at call time.
     * A JSONException ends the filling early, and the object is returned with the keys put so far,
     * never null.
     */
    public static JSONObject buildInfoJson(Context context, VersionInfoParcel versionInfoParcel) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (((Boolean) E8.b.p()).booleanValue()) {
                jSONObject.put("package_name", context.getPackageName());
            }
            jSONObject.put("js", versionInfoParcel.afmaVersion);
            jSONObject.put("mf", E8.c.p());
            jSONObject.put("cl", "636244245");
            jSONObject.put("rapid_rc", "dev");
            jSONObject.put("rapid_rollup", "HEAD");
            jSONObject.put("admob_module_version", 12451000);
            jSONObject.put("dynamite_local_version", 241806202);
            jSONObject.put("dynamite_version", DynamiteModule.getRemoteVersion(context, "com.google.android.gms.ads.dynamite"));
            jSONObject.put("container_version", 12451000);
        } catch (JSONException unused) {
        }
        return jSONObject;
    }

    /**
     * Returns at most five home entries (isShowInHome = 1), newest first with id breaking ties,
     * leaving out rows whose url equals the argument. GROUP BY url keeps a single row per url, so
     * an article stored under two feeds appears once. A null argument binds SQL NULL, and in
     * SQLite "url NOT IN (NULL)" is never true, so the list comes back empty.
     */
    public ArrayList findHomeEntriesExcludingUrl(String entryListedUrl) {
        // Columns are read by position below, so indices 0 to 14 must follow this SELECT order.
        // author, content, streamData and excerpt are not selected and keep Entry's defaults.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?", 2);
        if (entryListedUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, entryListedUrl);
        }
        // The LIMIT placeholder is always bound to 5 here, not taken from the caller.
        query.bindLong(2, 5);
        RoomDatabase db = (RoomDatabase) this.database;
        // Room's guard that rejects this blocking query on a thread holding a suspending
        // transaction.
        db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the result into memory, so rows come straight from the
        // database cursor until it is closed.
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList entries;
        try {
            // Pre-sizes the list to the row count, so adding rows never triggers a resize.
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Entry entry = new Entry();
                entry.id = cursor.getInt(0);
                entry.feedId = cursor.getInt(1);
                if (cursor.isNull(2)) {
                    entry.postId = null;
                } else {
                    entry.postId = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    entry.title = null;
                } else {
                    entry.title = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    entry.date = null;
                } else {
                    entry.date = cursor.getString(4);
                }
                entry.dateMillis = cursor.getLong(5);
                if (cursor.isNull(6)) {
                    entry.url = null;
                } else {
                    entry.url = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    entry.thumbUrl = null;
                } else {
                    entry.thumbUrl = cursor.getString(7);
                }
                entry.isUnread = cursor.getInt(8);
                entry.isBookmarked = cursor.getInt(9);
                if (cursor.isNull(10)) {
                    entry.feedTitle = null;
                } else {
                    entry.feedTitle = cursor.getString(10);
                }
                entry.isShowInHome = cursor.getInt(11);
                entry.isHidden = cursor.getInt(12);
                entry.isVisitWebsite = cursor.getInt(13);
                entry.isOpenInBrowser = cursor.getInt(14);
                entries.add(entry);
            }
        } finally {
            // Closing in finally frees the cursor even when mapping a row throws. release hands
            // the query object back to Room's pool, so it must not be touched afterwards.
            cursor.close();
            query.release();
        }
        return entries;
    }

    /**
     * Builds "IN (?,?,…)" with one placeholder per id and binds the ids at 1-based positions. For
     * example, [7, 9] gives "IN (?,?)" with 7 at index 1 and 9 at index 2. A null element binds
     * NULL, which matches no id. An empty list gives "IN ()", which SQLite accepts and which
     * yields no rows. Each element is cast to Long, so any other element type throws
     * ClassCastException.
     */
    public ArrayList findEntriesByIds(ArrayList entriesId) {
        StringBuilder builder = new StringBuilder("SELECT * FROM entries WHERE id IN (");
        int size = entriesId.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(") GROUP BY url ORDER BY dateMillis DESC, id").toString(), size);
        int index = 1;
        for (Long entryId : (ArrayList<Long>) entriesId) {
            if (entryId == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, entryId);
            }
            index++;
        }
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList entries;
        try {
            // SELECT * fixes no column order, so each index is looked up by name. A missing column
            // throws IllegalArgumentException here instead of silently reading the wrong field.
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int columnPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int columnDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            int columnUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
            int columnContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            int columnExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
            int columnIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
            int columnIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            int columnFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
            int columnIsShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
            int columnIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
            int columnIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
            int columnIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Entry entry = new Entry();
                entry.id = cursor.getInt(columnId);
                entry.feedId = cursor.getInt(columnFeedId);
                if (cursor.isNull(columnPostId)) {
                    entry.postId = null;
                } else {
                    entry.postId = cursor.getString(columnPostId);
                }
                if (cursor.isNull(columnTitle)) {
                    entry.title = null;
                } else {
                    entry.title = cursor.getString(columnTitle);
                }
                // Unlike the home queries, this mapping also fills author, content, streamData and
                // excerpt, because SELECT * returns every column.
                if (cursor.isNull(columnAuthor)) {
                    entry.author = null;
                } else {
                    entry.author = cursor.getString(columnAuthor);
                }
                if (cursor.isNull(columnDate)) {
                    entry.date = null;
                } else {
                    entry.date = cursor.getString(columnDate);
                }
                entry.dateMillis = cursor.getLong(columnDateMillis);
                if (cursor.isNull(columnUrl)) {
                    entry.url = null;
                } else {
                    entry.url = cursor.getString(columnUrl);
                }
                if (cursor.isNull(columnThumbUrl)) {
                    entry.thumbUrl = null;
                } else {
                    entry.thumbUrl = cursor.getString(columnThumbUrl);
                }
                if (cursor.isNull(columnContent)) {
                    entry.content = null;
                } else {
                    entry.content = cursor.getString(columnContent);
                }
                if (cursor.isNull(columnStreamData)) {
                    entry.streamData = null;
                } else {
                    entry.streamData = cursor.getString(columnStreamData);
                }
                if (cursor.isNull(columnExcerpt)) {
                    entry.excerpt = null;
                } else {
                    entry.excerpt = cursor.getString(columnExcerpt);
                }
                entry.isUnread = cursor.getInt(columnIsUnread);
                entry.isBookmarked = cursor.getInt(columnIsBookmarked);
                if (cursor.isNull(columnFeedTitle)) {
                    entry.feedTitle = null;
                } else {
                    entry.feedTitle = cursor.getString(columnFeedTitle);
                }
                entry.isShowInHome = cursor.getInt(columnIsShowInHome);
                entry.isHidden = cursor.getInt(columnIsHidden);
                entry.isVisitWebsite = cursor.getInt(columnIsVisitWebsite);
                entry.isOpenInBrowser = cursor.getInt(columnIsOpenInBrowser);
                entries.add(entry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entries;
    }

    /**
     * Returns the id of the first row with this url, or 0 when none matches. A null url binds
     * NULL, and "url = NULL" matches nothing, so that case also gives 0.
     */
    public int findIdByUrl(String url) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM entries WHERE url = ? LIMIT 1", 1);
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Collects the ids of entries whose feed has the given categoryId through a subquery on feed.
     * It keeps one id per url, ordered newest first.
     */
    public int[] findIdsByCategory(int categoryId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT id FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id", 1);
        query.bindLong(1, categoryId);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        int[] ids;
        try {
            // The array is sized to the row count and filled in cursor order, so its order matches
            // the ORDER BY clause.
            ids = new int[cursor.getCount()];
            int position = 0;
            while (cursor.moveToNext()) {
                ids[position] = cursor.getInt(0);
                position++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Although the SELECT lists many columns, only column 0 (id) is copied into the array. That
     * keeps the same one-per-url, newest-first order as the other id queries.
     */
    public int[] findIdsByFeed(int feedId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id", 1);
        query.bindLong(1, feedId);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        int[] ids;
        try {
            ids = new int[cursor.getCount()];
            int position = 0;
            while (cursor.moveToNext()) {
                ids[position] = cursor.getInt(0);
                position++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Takes no arguments, so the query is acquired with zero bind slots.
     */
    public int[] findHomeIds() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id", 0);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        int[] ids;
        try {
            ids = new int[cursor.getCount()];
            int position = 0;
            while (cursor.moveToNext()) {
                ids[position] = cursor.getInt(0);
                position++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Same mapping and five-row limit as findHomeEntriesExcludingUrl, narrowed further to rows
     * with isUnread = 1. The same NULL rule applies, so a null url gives an empty list.
     */
    public ArrayList findUnreadHomeEntriesExcludingUrl(String entryListedUrl) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isUnread = 1 AND isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?", 2);
        if (entryListedUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, entryListedUrl);
        }
        query.bindLong(2, 5);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList entries;
        try {
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Entry entry = new Entry();
                entry.id = cursor.getInt(0);
                entry.feedId = cursor.getInt(1);
                if (cursor.isNull(2)) {
                    entry.postId = null;
                } else {
                    entry.postId = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    entry.title = null;
                } else {
                    entry.title = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    entry.date = null;
                } else {
                    entry.date = cursor.getString(4);
                }
                entry.dateMillis = cursor.getLong(5);
                if (cursor.isNull(6)) {
                    entry.url = null;
                } else {
                    entry.url = cursor.getString(6);
                }
                if (cursor.isNull(7)) {
                    entry.thumbUrl = null;
                } else {
                    entry.thumbUrl = cursor.getString(7);
                }
                entry.isUnread = cursor.getInt(8);
                entry.isBookmarked = cursor.getInt(9);
                if (cursor.isNull(10)) {
                    entry.feedTitle = null;
                } else {
                    entry.feedTitle = cursor.getString(10);
                }
                entry.isShowInHome = cursor.getInt(11);
                entry.isHidden = cursor.getInt(12);
                entry.isVisitWebsite = cursor.getInt(13);
                entry.isOpenInBrowser = cursor.getInt(14);
                entries.add(entry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entries;
    }

    /**
     * Full-text search: entries_fts rows are joined to entries on docid = entries.id, and key is
     * handed to SQLite's MATCH. Any FTS query syntax in key is therefore interpreted, not taken
     * literally. Results keep one row per url and are ordered by id, not by date.
     */
    public ArrayList searchEntries(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.id", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList entries;
        try {
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
            int columnPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int columnDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            int columnUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
            int columnContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            int columnExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
            int columnIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
            int columnIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            int columnFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
            int columnIsShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
            int columnIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
            int columnIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
            int columnIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Entry entry = new Entry();
                entry.id = cursor.getInt(columnId);
                entry.feedId = cursor.getInt(columnFeedId);
                if (cursor.isNull(columnPostId)) {
                    entry.postId = null;
                } else {
                    entry.postId = cursor.getString(columnPostId);
                }
                if (cursor.isNull(columnTitle)) {
                    entry.title = null;
                } else {
                    entry.title = cursor.getString(columnTitle);
                }
                if (cursor.isNull(columnAuthor)) {
                    entry.author = null;
                } else {
                    entry.author = cursor.getString(columnAuthor);
                }
                if (cursor.isNull(columnDate)) {
                    entry.date = null;
                } else {
                    entry.date = cursor.getString(columnDate);
                }
                entry.dateMillis = cursor.getLong(columnDateMillis);
                if (cursor.isNull(columnUrl)) {
                    entry.url = null;
                } else {
                    entry.url = cursor.getString(columnUrl);
                }
                if (cursor.isNull(columnThumbUrl)) {
                    entry.thumbUrl = null;
                } else {
                    entry.thumbUrl = cursor.getString(columnThumbUrl);
                }
                if (cursor.isNull(columnContent)) {
                    entry.content = null;
                } else {
                    entry.content = cursor.getString(columnContent);
                }
                if (cursor.isNull(columnStreamData)) {
                    entry.streamData = null;
                } else {
                    entry.streamData = cursor.getString(columnStreamData);
                }
                if (cursor.isNull(columnExcerpt)) {
                    entry.excerpt = null;
                } else {
                    entry.excerpt = cursor.getString(columnExcerpt);
                }
                entry.isUnread = cursor.getInt(columnIsUnread);
                entry.isBookmarked = cursor.getInt(columnIsBookmarked);
                if (cursor.isNull(columnFeedTitle)) {
                    entry.feedTitle = null;
                } else {
                    entry.feedTitle = cursor.getString(columnFeedTitle);
                }
                entry.isShowInHome = cursor.getInt(columnIsShowInHome);
                entry.isHidden = cursor.getInt(columnIsHidden);
                entry.isVisitWebsite = cursor.getInt(columnIsVisitWebsite);
                entry.isOpenInBrowser = cursor.getInt(columnIsOpenInBrowser);
                entries.add(entry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entries;
    }

    /**
     * Decides whether a flag refresh is due and starts it if so. The prefs file is opened at most
     * once, because the null check and the assignment both happen under the lock held in database.
     * A missing js_last_update reads as 0, so a first call counts as stale unless the threshold is
     * larger than the current epoch time.
     */
    public ListenableFuture refreshFlagsIfStale() {
        long lastUpdate;
        synchronized (this.database) {
            if (((SharedPreferences) this.prefs) == null) {
                this.prefs = ((Context) this.context).getSharedPreferences("google_ads_flags_meta", Context.MODE_PRIVATE);
            }
        }
        SharedPreferences sharedPreferences = (SharedPreferences) this.prefs;
        if (sharedPreferences != null) {
            lastUpdate = sharedPreferences.getLong("js_last_update", 0L);
        } else {
            lastUpdate = 0;
        }
        ((DefaultClock) zzu.zzB()).getClass();
        // The cast on the previous line only checks the clock's type; elapsed time comes from
        // System.currentTimeMillis. For example, with lastUpdate 1000, now 5000 and an E8.d.p()
        // value of 10000, the gap is 4000 < 10000, so HA.b is returned and nothing is sent.
        if (System.currentTimeMillis() - lastUpdate < ((Long) E8.d.p()).longValue()) {
            return HA.b;
        }

        Context context = (Context) this.context;
        VersionInfoParcel versionInfoParcel = (VersionInfoParcel)this.state;
        JSONObject buildInfoJson = buildInfoJson(context, versionInfoParcel);
        Ib ib = (Ib)this.helper;
        // The JSON goes to the helper's a(...), and its future is chained with a Td holding this
        // instance. zy.P runs that continuation on executor vf.f and returns the combined future.
        ListenableFuture future = ib.a(buildInfoJson);
        Td td = new Td(0, this);
        Executor executor = vf.f;
        return zy.P(future, td, executor);
    }

    // Reads the file once in growing chunks and caches its bytes; returns a copy, or null on read failure.
    public byte[] readCachedBytes() {
        // state doubles as the cache, so the file is read only while state is still null.
        if (((byte[]) this.state) == null) {
            byte[] bytes = null;

            File file = (File) this.helper;
            FileInputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
                ArrayList chunks = new ArrayList();
                int bufferSize = 256;
                while (true) {
                    byte[] buffer = new byte[bufferSize];
                    int offset = 0;
                    int read;
                    // read may return fewer bytes than asked for, so this loop keeps reading until
                    // the buffer is full or the stream reports end of file with -1.
                    while (offset < bufferSize && (read = inputStream.read(buffer, offset, bufferSize - offset)) != -1) {
                        offset += read;
                    }
                    // An empty buffer marks end of file, and the chunks gathered so far are joined
                    // into one array. For example, a 1000-byte file fills 256, then 512, then 232
                    // bytes; the next buffer reads nothing and ends the loop.
                    gF chunk = (offset == 0) ? null : jF.w(buffer, 0, offset);
                    if (chunk == null) {
                        bytes = jF.v(chunks).c();
                        break;
                    }
                    chunks.add(chunk);
                    // Chunk sizes double each round (256, 512, 1024 and so on) up to 8192. Small
                    // files then take few reads, and large ones are not held in one huge buffer.
                    bufferSize = Math.min(bufferSize + bufferSize, 8192);
                }
            } catch (IOException unused) {
                // On IOException the cache stays null, so the next call tries the file again
                // instead of keeping the failure.
                bytes = null;
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
            state = bytes;
        }
        if (((byte[]) this.state) == null) {
            return null;
        }
        // Returns a copy so that callers cannot change the cached bytes seen by later calls.
        return Arrays.copyOf((byte[]) this.state, ((byte[]) this.state).length);
    }

    @Override
    public void zza(Throwable e) {
        zze adError;
        mu loader = (mu)this.state;
        si loadedAd = (si)loader.e.zzd();

        if (loadedAd == null) {
            adError = b0_2.t(e, null);
        } else {
            adError = b0_2.t(e, ((zh)loadedAd).zzb().l);
        }

        // Both callbacks lock the same mu object kept in state, so a failure and a success cannot
        // interleave. Each starts by clearing loader.j.
        synchronized(loader) {
            loader.j = null;
            if (loadedAd != null) {
                ((Xj)((zh)loadedAd).h1.zzb()).p(adError);
                // The extra KindRunnable carrying adError is posted to loader.b only while
                // zzba.zzc().a(c8.t7) is true.
                if ((Boolean)zzba.zzc().a(c8.t7)) {
                    ((mu)this.state).b.execute(new KindRunnable(this, 6, adError));
                }
                
            } else {
                // With no loaded ad, the error goes to loader.d instead, and the ku stored in
                // helper is passed through loader.a(...).
                loader.d.p(adError);
                ((mu)this.state).a((ku)this.helper).zzh().zzb().f.zzh();
            }

            // S_2.E receives the error's zza code together with the "AppOpenAdLoader.onFailure"
            // tag and the throwable.
            S_2.E(adError.zza, "AppOpenAdLoader.onFailure", e);

            ((ns)this.database).zza();

            Wv gmsAd;
            // The Wv path is taken only when x8.c.p() is true and a Wv was given. Otherwise the
            // result goes to loader.h, so a null Wv still gets reported.
            if ((Boolean)x8.c.p() && (gmsAd = (Wv)this.context) != null) {
                gmsAd.c(adError);
                Tv rewardedAd = (Tv)this.prefs;
                rewardedAd.d(e);
                rewardedAd.zzh(false);
                gmsAd.a(rewardedAd);
                gmsAd.i();
            } else {
                // In the fallback the error is set on the Tv through j before zzn() hands its
                // state to loader.h.
                Xv gmsAdsHub = ((mu)this.state).h;
                Tv rewardedAd = (Tv)this.prefs;
                rewardedAd.j(adError);
                rewardedAd.d(e);
                rewardedAd.zzh(false);
                gmsAdsHub.b(rewardedAd.zzn());
            }
        }

    }

    @Override
    public void zzb(Object object) {

        cj loadResult = (cj)object;
        Wv gmsAd;

        synchronized (this.state) {
            mu loader = (mu)this.state;
            loader.j = null;
            if ((Boolean)zzba.zzc().a(c8.t7)) {
                j5_2 holder = loadResult.g.a;
                lu listener = loader.d;
                ((Fk)holder.b).d = listener;
            }

            ((ns)this.database).zzb(loadResult);

            // Same branch rule as the failure path: the Wv gets the values directly, otherwise
            // they are set on the Tv and sent through loader.h.
            if ((Boolean)x8.c.p() && (gmsAd = (Wv)this.context) != null) {
                gmsAd.h(loadResult.a.b);
                gmsAd.f(loadResult.f.a);
                Tv rewardedAd = (Tv)this.prefs;
                rewardedAd.zzh(true);
                gmsAd.a(rewardedAd);
                gmsAd.i();
            } else {
                Xv gmsAdsHub = loader.h;
                Tv rewardedAd = (Tv)this.prefs;
                rewardedAd.e(loadResult.a.b);
                rewardedAd.a(loadResult.f.a);
                rewardedAd.zzh(true);
                gmsAdsHub.b(rewardedAd.zzn());
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                // Example: ("a", "b", "c") with one list of one certificate gives "FontRequest
                // {mProviderAuthority: a, mProviderPackage: b, mQuery: c, mCertificates: [ "…"
                // ]}mCertificatesArray: 0".
                sb.append("FontRequest {mProviderAuthority: " + (String) this.database + ", mProviderPackage: " + (String) this.context + ", mQuery: " + (String) this.prefs + ", mCertificates:");

                List certificates = (List) this.helper;
                for (int i2 = 0; i2 < certificates.size(); i2++) {
                    sb.append(" [");
                    List list3 = (List)certificates.get(i2);

                    for (int i3 = 0; i3 < list3.size(); i3++) {
                        sb.append(" \"");
                        // Each certificate is Base64-encoded with flag 0 (Base64.DEFAULT), which
                        // wraps long output and ends it with a newline. Any element that is not a
                        // byte[] throws ClassCastException.
                        sb.append(Base64.encodeToString((byte[])list3.get(i3), 0));
                        sb.append("\"");
                    }

                    sb.append(" ]");
                }
                sb.append("}");
                // The appended count is always the literal 0, whatever the certificates hold.
                sb.append("mCertificatesArray: " + 0);
                return sb.toString();

        }
        return super.toString();
    }

    /**
     * Query role. The query methods use only database; the insertion adapter, update adapter and
     * both statement providers are built once here and bound to that same database.
     */
    public EntryDao(AppDatabase database) {
        this.kind = 0;
        this.database = database;
        this.context = new EntryInsertionAdapter(database, 1);
        this.prefs = new EntryUpdateAdapter(database, 0);
        this.helper = new SqlStatementProvider(database, 2);
        this.state = new SqlStatementProvider(database, 3);
    }

    /**
     * Font role. The getClass calls throw NullPointerException at construction when str, str2 or
     * list is null. str3 is not checked; if it is null it appears as "null" in the id. Example:
     * ("a", "b", "c", list) stores state "a-b-c".
     */
    public EntryDao(String str, String str2, String str3, List list) {
        this.kind = 1;
        str.getClass();
        this.database = str;
        str2.getClass();
        this.context = str2;
        this.prefs = str3;
        list.getClass();
        this.helper = list;
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("-");
        sb.append(str2);
        sb.append("-");
        sb.append(str3);
        this.state = sb.toString();
    }

    /**
     * File role. The parameter named prefs goes into this.helper and the one named helper into
     * this.prefs. readCachedBytes therefore reads the third constructor argument. state starts
     * null, so the first read fills the cache.
     */
    public EntryDao(Q5_2 database, File context, File prefs, File helper) {
        this.kind = 4;
        this.database = database;
        this.context = context;
        this.prefs = helper;
        this.helper = prefs;
    }

    /**
     * Ad role. The loader goes into state, whose monitor both zza and zzb take, and the Tv kept in
     * prefs is reused for every report.
     */
    public EntryDao(mu loader, ns callback, Wv gmsAd, Tv rewardedAd, ku gmsAdsHub) {
        this.kind = 3;
        this.database = callback;
        this.context = gmsAd;
        this.prefs = rewardedAd;
        this.helper = gmsAdsHub;
        this.state = loader;
    }

    /**
     * Scheduler role. The providers are stored in the order get reads them: executor, backend
     * registry, work scheduler, event store, synchronization guard. The yd is cast to Provider
     * when used.
     */
    public EntryDao(Provider applicationContextProvider, Provider provider2, yd td, Provider provider3, Provider provider4) {
        this.kind = 5;
        this.database = applicationContextProvider;
        this.context = provider2;
        this.prefs = td;
        this.helper = provider3;
        this.state = provider4;
    }

    @Override
    public Object get() {
        Executor executor = (Executor) ((Provider) this.database).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((Provider) this.context).get();
        WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.prefs).get();
        EventStore eventStore = (EventStore) ((Provider) this.helper).get();
        SynchronizationGuard synchronizationGuard = (SynchronizationGuard) ((Provider) this.state).get();
        return new DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, synchronizationGuard);
    }
}
