/*
 * Carries results parsed from a YouTube search page to YoutubeSearchFragment.saveSearchResults
 * when run. The constructor keeps only the application context, so the task holds no fragment
 * reference, and it must be built while the fragment is attached because requireContext throws
 * otherwise.
 */
package tasks;

import android.content.Context;

import org.jsoup.select.Elements;

import app.ui.feed.YoutubeSearchFragment;
import feed.reader.app.model.youtube.YoutubeWebSearch;

/**
 * Kind 18: stores the results parsed from the hidden YouTube search page (off the main thread).
 */
public final class BackgroundTask implements Runnable {

    public final Context context;
    public final YoutubeWebSearch search;
    public final Elements elements;
    public final int kind;

    public BackgroundTask(YoutubeSearchFragment fragment, YoutubeWebSearch search, Elements elements, int kind) {
        this.context = fragment.requireContext().getApplicationContext();
        this.search = search;
        this.elements = elements;
        this.kind = kind;
    }

    @Override
    public void run() {
        YoutubeSearchFragment.saveSearchResults(context, search, elements);
    }
}
