package listeners;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import utils.AppUtils;

/**
 * Remote config fetch listeners. Kind 1: fetchAndActivate completed; kind 2: it failed; kind 3: a
 * realtime update was activated. A completed fetch or an activated update applies the new values;
 * every outcome marks the fetch as finished.
 */
public final class CompletionListener<T> implements OnCompleteListener<T>, OnFailureListener {
    public final Context context;
    public final int kind;

    public CompletionListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<T> task) {
        // Kind 1 applies on any successful fetch. The other kinds apply only when the task's
        // Boolean result is true.
        if (task.isSuccessful() && (kind == 1 || Boolean.TRUE.equals(task.getResult()))) {
            AppUtils.applyRemoteSettings(context);
        }
        // Set on every outcome, failures included, so the flag means finished, not succeeded.
        AppUtils.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply();
    }

    @Override
    public void onFailure(Exception e) {
        // Same flag as onComplete; writing it twice changes nothing.
        AppUtils.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply();
    }
}
