// Stand-in for a Google Mobile Ads SDK internal (R8 name): future helpers (EntryDao; TelemetryReporter may add its own).
package com.google.android.gms.internal.ads;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class zy {
    /** Transforms a future's value on executor. */
    public static ListenableFuture P(ListenableFuture future, Function function, Executor executor) {
        return Futures.transform(future, function, executor);
    }

    /** An already failed future (TelemetryReporter). */
    public static ListenableFuture K(Throwable t) {
        return Futures.immediateFailedFuture(t);
    }

    /** The future, failed with a timeout unless done within the time (TelemetryReporter). */
    public static ListenableFuture R(ListenableFuture future, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        return Futures.withTimeout(future, timeout, unit, scheduler);
    }
}
