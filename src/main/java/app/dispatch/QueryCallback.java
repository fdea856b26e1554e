package app.dispatch;

import androidx.appcompat.widget.SearchView;

/**
 * SearchView's query listener as CallbackHolder writes it: submitQuery on every text change (the
 * default suggestion behaviour stays), submitSearch on submit (handled).
 */
public interface QueryCallback extends SearchView.OnQueryTextListener {
    void submitQuery(String str);

    void submitSearch(String str);

    @Override
    default boolean onQueryTextChange(String newText) {
        submitQuery(newText);
        // false lets SearchView keep updating its suggestions for the new text.
        return false;
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        submitSearch(query);
        // true stops SearchView's default submit, which would launch a search intent.
        return true;
    }
}
