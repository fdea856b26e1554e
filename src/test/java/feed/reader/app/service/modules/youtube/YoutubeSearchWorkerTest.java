/*
 * Drives the YouTube search through its screens under Robolectric and also runs
 * YoutubeSearchWorker directly. The first test points the app's shared HTTP client at a local
 * MockWebServer that answers suggestion queries. It accepts the consent dialog from the modules
 * menu, opens the search screen, and waits with await for two suggestions and 20 results. It then
 * nulls the stored durations and rebinds a row. The worker tests run doWork on YoutubeTestEnv's
 * single-thread executor and read youtube_search back through rows.
 */
package feed.reader.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.model.VideoEntry;
import app.ui.adapters.SearchResultViewHolder;
import app.ui.feed.YoutubeSearchFragment;

import feed.reader.app.R;
import feed.reader.app.testing.AppTestEnv;
import feed.reader.app.testing.HomeScreen;
import feed.reader.app.testing.YoutubeTestEnv;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AppUtils;

/**
 * The modules screen's search opens the YouTube search (behind the terms consent), which
 * shows the suggestions and results; a YouTube search stores the API's matching videos in
 * youtube_search, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchWorkerTest extends YoutubeTestEnv {

    /** The search's work runs on the test's executor. */
    @Override
    protected void workManager() {
        // PRESERVE_EXECUTORS keeps the given executor instead of a synchronous one, so enqueued
        // search work runs on the same single thread inBackground uses, away from the main looper
        // that await idles.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(executor).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    @Test
    public void modulesSearchOpensAfterTheConsentAndShowsSuggestionsAndResults() throws Exception {
        // The suggestion server answers two suggestions for the typed text.
        MockWebServer suggestions = new MockWebServer();
        // Any request carrying q gets an XML list of two suggestions built from it, so typing
        // garden yields garden tour, then garden diary; a request without q gets 404.
        suggestions.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String q = request.getRequestUrl().queryParameter("q");
                if (q == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody("<toplevel><CompleteSuggestion><suggestion data=\"" + q + " tour\"/></CompleteSuggestion>"
                        + "<CompleteSuggestion><suggestion data=\"" + q + " diary\"/></CompleteSuggestion></toplevel>");
            }
        });
        // The replacement client rewrites every request's scheme, host and port to this server;
        // the previous client is kept so the finally block can put it back for later tests.
        OkHttpClient appClient = AppTestEnv.routeAppClient(suggestions);
        try {
            MainActivity home = HomeScreen.startHome();
            // Opening the modules screen shows the consent dialog tagged youtube_consent, and
            // pressing its positive button has to store the terms preference before the search
            // item is used.
            shadowOf(home).clickMenuItem(R.id.modules);
            home.getSupportFragmentManager().executePendingTransactions();
            DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("youtube_consent");
            ((AlertDialog) consent.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // await idles the main looper until the preference reads true, failing after 30
            // seconds.
            await(() -> AppUtils.getPreferences(home).getBoolean("youtube_terms_and_privacy", false));

            shadowOf(home).clickMenuItem(R.id.search);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(YoutubeSearchActivity.class.getName(), opened.getComponent().getClassName());
            YoutubeSearchActivity screen = Robolectric.buildActivity(YoutubeSearchActivity.class, opened).setup().get();
            // With consent already stored, the search screen must not show the dialog a second
            // time.
            assertNull(screen.getSupportFragmentManager().findFragmentByTag("youtube_consent"));
            YoutubeSearchFragment search = (YoutubeSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
            // searchView is polled until non-null before the test types into it.
            await(() -> search.searchView != null);

            search.searchView.setQuery("garden", false);
            // setQuery with submit false only changes the text, which is what fetches suggestions;
            // the cursor's column 1 holds the suggestion text, so the first row reads garden tour.
            await(() -> search.suggestionsAdapter.getCursor() != null && search.suggestionsAdapter.getCursor().getCount() == 2);
            search.suggestionsAdapter.getCursor().moveToFirst();
            assertEquals("garden tour", search.suggestionsAdapter.getCursor().getString(1));

            // Submitting runs the search; 20 is the first page, the same count the worker test
            // below stores.
            search.searchView.setQuery("garden diary", true);
            await(() -> search.recyclerView.getAdapter().getItemCount() == 20);

            // A row rebound to a result without a duration hides the duration it showed.
            await(() -> search.recyclerView.findViewHolderForAdapterPosition(0) != null);
            SearchResultViewHolder row = (SearchResultViewHolder) search.recyclerView.findViewHolderForAdapterPosition(0);
            assertEquals(View.VISIBLE, row.durationView.getVisibility());
            // The UPDATE runs in one of the app's database transactions so the adapter's observed
            // list reloads; the await then waits until item 1 carries the null duration.
            execute("UPDATE youtube_search SET duration = NULL");
            await(() -> search.resultAdapter.items.getItem(1) instanceof VideoEntry && ((VideoEntry) search.resultAdapter.items.getItem(1)).duration == null);
            // The holder bound at position 0 still shows a duration, so rebinding it to position 1
            // checks that the view is switched to GONE, not left VISIBLE from before.
            search.resultAdapter.onBindViewHolder(row, 1);
            assertEquals(View.GONE, row.durationView.getVisibility());
        } finally {
            AppTestEnv.restoreAppClient(appClient);
            suggestions.shutdown();
        }
    }

    /**
     * Builds the worker with the two input keys search_query and is_load_more; inBackground blocks
     * until doWork has finished on the executor thread.
     */
    private ListenableWorker.Result search(String query, boolean loadMore) throws Exception {
        Worker worker = TestWorkerBuilder.from(app, YoutubeSearchWorker.class, executor)
                .setInputData(new Data.Builder().putString("search_query", query).putBoolean("is_load_more", loadMore).build())
                .build();
        return inBackground(worker::doWork);
    }

    @Test
    public void aQueryStoresTheMatchingVideosAndLoadMoreAddsTheNextPage() throws Exception {
        ListenableWorker.Result result = search("garden diary", false);
        // The cast to Success fails the test if the worker returned anything else; a query the API
        // answers leaves is_search_with_webview false.
        assertFalse(((ListenableWorker.Result.Success) result).getOutputData().getBoolean("is_search_with_webview", false));
        // Ordering by id gives insertion order, and each row reads videoId|title|channel.
        List<String> rows = rows("SELECT videoId, title, channel FROM youtube_search ORDER BY id");
        assertEquals(20, rows.size());
        assertEquals("gardenV001|Garden diary 1|Garden Channel", rows.get(0));

        // The same query with is_load_more true appends the next page: 20 rows plus 2 gives 22,
        // the last being gardenV022 at index 21.
        search("garden diary", true);
        rows = rows("SELECT videoId FROM youtube_search ORDER BY id");
        assertEquals(22, rows.size());
        assertEquals("gardenV022", rows.get(21));
    }

    @Test
    public void aQueryWithNoApiResultsAsksForTheWebViewSearch() throws Exception {
        // The searching flag is set first so the test can see the worker clear it.
        AppUtils.setYoutubeSearching(app, true);
        ListenableWorker.Result result = search("tractor", false);
        // With no API results the worker still returns Success, sets is_search_with_webview true
        // and stores no rows.
        assertTrue(((ListenableWorker.Result.Success) result).getOutputData().getBoolean("is_search_with_webview", false));
        assertEquals(List.of(), rows("SELECT videoId FROM youtube_search"));
        // The first search ends: the searching flag is cleared.
        assertFalse(AppUtils.getPreferences(app).getBoolean("is_youtube_searching", true));
    }
}
