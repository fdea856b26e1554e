package app.model;

import androidx.room.Entity;

/** A search result, local or from a feed's remote search. */
@Entity(tableName = "entry_search")
public class EntrySearch extends BaseEntry {
    // When the result was stored
    public long timeStamp;
}
