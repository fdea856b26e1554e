package app.database.statements;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import app.model.Entry;
import app.search.BackgroundTask;
import app.search.EntryDetailFragment;
import feed.reader.app.MyApplication;

/**
 * A link tapped in an entry: looks the URL up among the stored entries off the main thread, then
 * lets BackgroundTask kind 0 open the stored entry or the link itself.
 */
public final class DefaultTask {
    /**
     * Kind 0 holds a WeakReference to the fragment and kind 5 holds the app call. execute()
     * expects kind 0's WeakReference.
     */
    public final Object target;
    public final Object url;
    public final int kind;

    public DefaultTask(EntryDetailFragment fragment, String url) {
        // Weak so that a slow lookup does not keep a closed screen alive.
        this.target = new WeakReference<>(fragment);
        this.url = url;
        this.kind = 0;
    }

    /**
     * Kind 5: a Facebook share dialog's parameter provider (share/ShareContentBuilder), holding the
     * app call and the shared content.
     */
    public DefaultTask(com.facebook.internal.AppCall appCall, int kind, model.LinkContent content) {
        this.target = appCall;
        this.url = content;
        this.kind = kind;
    }

    public final void execute() {
        Executors.newSingleThreadExecutor().execute(() -> {
            EntryDetailFragment fragment = (EntryDetailFragment) ((WeakReference) target).get();
            if (fragment == null || !fragment.isAdded()) return;
            FragmentActivity activity = fragment.requireActivity();
            Entry entry = null;
            // A failed lookup leaves entry null, the same as when no stored entry has this URL.
            try {
                entry = ((MyApplication) activity.getApplicationContext()).getFeedQueries().getEntryByUrl((String) url);
            } catch (Exception ignored) {
            }
            // A result for a closing activity is dropped instead of posted.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(new BackgroundTask(this, 0, entry));
            }
        });
    }
}
