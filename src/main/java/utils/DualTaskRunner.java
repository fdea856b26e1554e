/*
 * Starts fetches from both sources of a RemoteConfig and waits for both to finish, whether they
 * succeed or fail. It then passes the two tasks to a TaskContinuation on the config's executor and
 * reports the final outcome through a CompletionListener. The constructor stores the context and
 * config that fetchAll reads.
 */
package utils;

import config.RemoteConfig;
import config.TaskCallback;
import config.TaskResult;
import app.encoder.TaskContinuation;
import listeners.CompletionListener;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DualTaskRunner implements TaskCallback {
    public final RemoteConfig taskSources;
    public final Context context;

    public DualTaskRunner(Context context, RemoteConfig taskSources) {
        this.taskSources = taskSources;
        this.context = context;
    }

    @Override
    public void fetchAll() {
        final RemoteConfig remoteConfig = taskSources;
        // snapshot of the two tasks we’re about to coordinate
        Task<?> firstTask = remoteConfig.firstSource.fetch();
        // Both fetches start before the wait, so they run at the same time.
        Task<?> secondTask = remoteConfig.secondSource.fetch();

        // run both in parallel and wait until *all* complete (success or failure)
        Tasks.whenAllComplete(firstTask, secondTask)
             .continueWithTask(remoteConfig.executor, new TaskContinuation(remoteConfig, firstTask, secondTask, 5))
             .addOnCompleteListener(new CompletionListener(context, 3));
    }

    /**
     * Left empty; fetchAll's outcome reaches the CompletionListener instead.
     */
    @Override
    public void onResult(TaskResult result) {
    }
}
