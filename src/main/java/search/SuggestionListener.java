package search;

import java.util.List;

/**
 * Receives the search suggestions that TaskRunner (kind 11) fetched for a query, on the main
 * thread.
 */
public interface SuggestionListener {
    /**
     * Runs on the main thread, so it may update views directly.
     */
    void onSuggestions(List<String> suggestions);
}
