/*
 * Handles taps on search suggestions by reading the tapped row from the suggestion adapter's
 * cursor and submitting its text as the search query.
 */
package common;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import app.ui.feed.YoutubeSearchFragment;

/**
 * A tap on a YouTube search suggestion puts it in the search box and runs the search.
 */
public final class SuggestionClickListener implements SearchView.OnSuggestionListener {

    public final YoutubeSearchFragment fragment;
    public final SearchView searchView;

    public SuggestionClickListener(YoutubeSearchFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    /**
     * Returning false leaves selection changes to the SearchView's default handling.
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // moveToPosition fails for a position outside the cursor, and then nothing is submitted.
        if (cursor != null && cursor.moveToPosition(position)) {
            // The string in column 1 becomes the query; true submits it at once instead of only
            // filling the box.
            searchView.setQuery(cursor.getString(1), true);
        }
        // Returning true claims the click even when no row was read, so the SearchView does not
        // add its own handling.
        return true;
    }
}
