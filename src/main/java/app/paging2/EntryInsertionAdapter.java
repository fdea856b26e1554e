/*
 * Builds Room insert statements for three tables, chosen by kind, and binds each object's fields
 * to the statement's placeholders in column order. createQuery supplies the SQL text and bind
 * fills it for each object. Both methods switch on the same kind, so the kind and the object's
 * class must match or the cast fails. Any kind other than 1 or 2 falls to mav_module.
 * EntryUpdateAdapter reuses bindEntry and bindVideo, then appends its own WHERE id placeholder
 * after them.
 */
package app.paging2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.BaseEntry;
import app.model.Entry;
import app.model.YoutubeVideo;
import entity.MavModule;

/**
 * Room's insertion adapters of the DAOs, one per kind: 1 entries, 2 youtube_video, 3 mav_module.
 */
public final class EntryInsertionAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public EntryInsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 1:
                // nullif(?, 0) turns an id of 0, the int default of a new object, into NULL so
                // SQLite assigns the row id. ABORT makes a constraint clash fail the insert rather
                // than replace the row.
                return "INSERT OR ABORT INTO `entries` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `youtube_video` (`id`,`kindId`,`videoId`,`title`,`channel`,`channelId`,`date`,`dateMillis`,`isLive`,`duration`,`views`,`thumbUrl`,`metadata`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Here the id is bound as given, with no nullif, and REPLACE overwrites an
                // existing row that clashes on a key, so inserting the same module again replaces
                // it instead of failing.
                return "INSERT OR REPLACE INTO `mav_module` (`id`,`subModuleId`,`subModule`,`title`,`uniqueId`,`isChannel`,`metadata`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        switch (kind) {
            case 1:
                bindEntry(statement, (Entry) value);
                return;
            case 2:
                bindVideo(statement, (YoutubeVideo) value);
                return;
            default:
                // Every kind other than 1 or 2 lands here, so the value must be a MavModule or the
                // cast throws ClassCastException.
                MavModule module = (MavModule) value;
                statement.bindLong(1, module.id);
                statement.bindLong(2, module.subModuleId);
                bindText(statement, 3, module.subModule);
                bindText(statement, 4, module.title);
                bindText(statement, 5, module.uniqueId);
                statement.bindLong(6, module.isChannel);
                bindText(statement, 7, module.metadata);
        }
    }

    /**
     * Binds NULL for a null string and the text otherwise, so every String column of the three
     * tables goes through here.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Binds the 19 entries columns at 1 to 19. */
    static void bindEntry(SupportSQLiteStatement statement, BaseEntry entry) {
        // Indexes are 1-based and must follow the column order of both the entries INSERT and
        // UPDATE texts. For example, a new Entry with id 0 binds 0 at index 1, which nullif turns
        // into NULL on insert. The method takes a BaseEntry, so the field layout is shared.
        statement.bindLong(1, entry.id);
        statement.bindLong(2, entry.feedId);
        bindText(statement, 3, entry.postId);
        bindText(statement, 4, entry.title);
        bindText(statement, 5, entry.author);
        bindText(statement, 6, entry.date);
        statement.bindLong(7, entry.dateMillis);
        bindText(statement, 8, entry.url);
        bindText(statement, 9, entry.thumbUrl);
        bindText(statement, 10, entry.content);
        bindText(statement, 11, entry.streamData);
        bindText(statement, 12, entry.excerpt);
        statement.bindLong(13, entry.isUnread);
        statement.bindLong(14, entry.isBookmarked);
        bindText(statement, 15, entry.feedTitle);
        statement.bindLong(16, entry.isShowInHome);
        statement.bindLong(17, entry.isHidden);
        statement.bindLong(18, entry.isVisitWebsite);
        statement.bindLong(19, entry.isOpenInBrowser);
    }

    /** Binds the 13 youtube_video columns at 1 to 13. */
    static void bindVideo(SupportSQLiteStatement statement, YoutubeVideo video) {
        // Follows the youtube_video column order, starting with id and kindId. An id of 0 again
        // becomes NULL through nullif on insert.
        statement.bindLong(1, video.id);
        statement.bindLong(2, video.kindId);
        bindText(statement, 3, video.videoId);
        bindText(statement, 4, video.title);
        bindText(statement, 5, video.channel);
        bindText(statement, 6, video.channelId);
        bindText(statement, 7, video.date);
        statement.bindLong(8, video.dateMillis);
        statement.bindLong(9, video.isLive);
        bindText(statement, 10, video.duration);
        bindText(statement, 11, video.views);
        bindText(statement, 12, video.thumbUrl);
        bindText(statement, 13, video.metadata);
    }
}
