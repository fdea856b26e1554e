package app.tasks

import androidx.paging.DataSource
import androidx.room.InvalidationTracker

/** Room's table observer of a paged source: a change to one of its tables invalidates the source. */
class TableObserver(val source: DataSource<*, *>, tables: Array<String>) : InvalidationTracker.Observer(tables) {
    override fun onInvalidated(tables: Set<String>) {
        // Invalidating makes paging build a fresh source and reload, so the list shows the table
        // change.
        source.invalidate()
    }
}
