/*
 * Builds the Room database once, when the holder is constructed.
 */
package feed.reader.app.db;

import android.content.Context;

import androidx.room.Room;

/** Holds the application's one database. */
public final class DatabaseHolder {
    public final AppDatabase database;

    public DatabaseHolder(Context context) {
        // The application context keeps the database from holding on to an activity.
        this.database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "feed_reader.db").build();
    }
}
