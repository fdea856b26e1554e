package dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.paging2.CursorPositionalDataSource;

/**
 * Room's paged source factory of the video DAOs: pages the rows of query through
 * CursorPositionalDataSource, as VideoEntry items (kind 5) for YoutubeSearchDao's youtube_search,
 * as YoutubeVideo items for YoutubeVideoDao's youtube_video. kind is the caller's source type.
 */
public final class VideoDataSourceFactory extends DataSource.Factory<Integer, Object> {
    /**
     * Typed Object because it holds either video DAO; create() tells them apart.
     */
    public final Object dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public VideoDataSourceFactory(Object dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public DataSource<Integer, Object> create() {
        // Any other dao is cast to YoutubeVideoDao, so a third type throws ClassCastException.
        if (dao instanceof YoutubeSearchDao) {
            return new CursorPositionalDataSource(((YoutubeSearchDao) dao).database, query, new String[]{"youtube_search"}, 5);
        }
        // Watches youtube_video and mav_module, so a write to either table reloads the list.
        return new CursorPositionalDataSource(((YoutubeVideoDao) dao).database, query, new String[]{"youtube_video", "mav_module"}, 6);
    }
}
