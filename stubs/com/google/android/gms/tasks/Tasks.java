// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served here.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.finish(result, null, false);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        Task<TResult> task = new Task<>();
        task.finish(null, e, false);
        return task;
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return call(TaskExecutors.MAIN_THREAD, callable);
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        Task<TResult> task = new Task<>();
        executor.execute(() -> {
            try {
                task.finish(callable.call(), null, false);
            } catch (Exception e) {
                task.finish(null, e, false);
            }
        });
        return task;
    }

    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        return whenAllComplete(Arrays.asList(tasks));
    }

    public static Task<List<Task<?>>> whenAllComplete(Collection<? extends Task<?>> tasks) {
        List<Task<?>> all = new ArrayList<>(tasks);
        Task<List<Task<?>>> combined = new Task<>();
        if (all.isEmpty()) {
            combined.finish(all, null, false);
            return combined;
        }
        AtomicInteger remaining = new AtomicInteger(all.size());
        for (Task<?> t : all) {
            t.addOnCompleteListener(Runnable::run, done -> {
                if (remaining.decrementAndGet() == 0) {
                    combined.finish(all, null, false);
                }
            });
        }
        return combined;
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // Nothing here checks that the caller is off the main thread: the library throws
        // IllegalStateException there, while this stub just blocks, even on a task that Tasks.call
        // has posted to the main thread.
        task.await();
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new java.util.concurrent.CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
