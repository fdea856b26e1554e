package app.model;

import androidx.room.Entity;
import androidx.room.Fts4;

/** Full-text index over the entries' titles and contents (entries_fts, docid = entries.id). */
@Fts4(contentEntity = Entry.class)
@Entity(tableName = "entries_fts")
public class EntryFts {
    /**
     * Field names must match columns of entries, the content table.
     */
    public String title;
    public String content;
}
