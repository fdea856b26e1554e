/*
 * Builds Room update statements for entries (kind 0) or youtube_video (any other kind), rewriting
 * every column of the row whose id matches. bind reuses EntryInsertionAdapter's column binders for
 * placeholders 1 onward, then binds the id once more for the WHERE clause.
 */
package app.paging2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Entry;
import app.model.YoutubeVideo;

/** Room's update adapters of the DAOs, one per kind: 0 entries, 1 youtube_video (by id). */
public final class EntryUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public EntryUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 0) {
            return "UPDATE OR ABORT `entries` SET `id` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`streamData` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isHidden` = ?,`isVisitWebsite` = ?,`isOpenInBrowser` = ? WHERE `id` = ?";
        }
        return "UPDATE OR ABORT `youtube_video` SET `id` = ?,`kindId` = ?,`videoId` = ?,`title` = ?,`channel` = ?,`channelId` = ?,`date` = ?,`dateMillis` = ?,`isLive` = ?,`duration` = ?,`views` = ?,`thumbUrl` = ?,`metadata` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        if (kind == 0) {
            Entry entry = (Entry) value;
            EntryInsertionAdapter.bindEntry(statement, entry);
            // The WHERE placeholder comes after the 19 SET columns, so it is 20. The id at 1 is
            // rewritten to the same value.
            statement.bindLong(20, entry.id);
        } else {
            YoutubeVideo video = (YoutubeVideo) value;
            EntryInsertionAdapter.bindVideo(statement, video);
            // With 13 SET columns, the WHERE id lands at 14.
            statement.bindLong(14, video.id);
        }
    }
}
