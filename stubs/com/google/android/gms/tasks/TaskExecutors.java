// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served here.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    // Listeners added without an executor run on the main thread, as in the real library.
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
