package app.dispatch

import androidx.appcompat.widget.SearchView

/**
 * SearchView's query listener as the merged classes write it: onQuerySubmit on submit (handled),
 * onQueryChange on every text change (the default suggestion behaviour stays).
 */
interface QueryTextListener : SearchView.OnQueryTextListener {
    fun onQuerySubmit(query: String)

    fun onQueryChange(str: String)

    override fun onQueryTextSubmit(query: String): Boolean {
        onQuerySubmit(query)
        // true keeps SearchView from running its own submit action.
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        onQueryChange(newText)
        // false leaves the suggestions to SearchView as usual.
        return false
    }
}
