/*
 * Builds threads through another factory, wrapping each task in a KindRunnable that holds this
 * factory. It then names each thread from the pool name and a counter.
 */
package app.threads;

import com.google.android.gms.internal.ads.KindRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory
{
    public final ThreadFactory delegate;
    public final boolean daemon;
    public final ThreadPriority priority;
    public final String poolName;
    /**
     * getAndIncrement is atomic, so threads made at the same time get distinct numbers: pool
     * "disk" yields glide-disk-thread-0, then glide-disk-thread-1.
     */
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(PlainThreadFactory delegate, String poolName, boolean daemon)
    {
        this.delegate = delegate;
        this.poolName = poolName;
        this.priority = ThreadPriority.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        Runnable wrapped = new KindRunnable(24, this, runnable, false);
        Thread result = delegate.newThread(wrapped);
        // Threads are named after the pool plus a running counter
        result.setName("glide-" + poolName + "-thread-" + threadCount.getAndIncrement());
        return result;
    }
}
