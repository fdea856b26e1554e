package app.model;

import androidx.room.Entity;

/** A stored feed entry. */
@Entity(tableName = "entries")
public class Entry extends BaseEntry {
}
