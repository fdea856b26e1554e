/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface and forwards every call straight
 * to it, toString included, with no added behavior. Callers therefore reach only interface
 * methods, not pool-tuning ones.
 */
package app.threads;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService
{
    /**
     * Ten seconds in milliseconds, that is 10000.
     */
    public static final long shutdownTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    public static volatile int poolCount = 0;

    /**
     * Set once in the constructor; every lifecycle answer, such as isShutdown, comes from it.
     */
    public final ExecutorService delegate;

    public DelegatingExecutorService(ThreadPoolExecutor threadPoolExecutor)
    {
        this.delegate = threadPoolExecutor;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
    {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable command)
    {
        delegate.execute(command);
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException
    {
        return delegate.invokeAll(collection);
    }

    /**
     * Waits until all tasks finish or the timeout passes, and cancels any unfinished tasks.
     */
    @Override
    public final List invokeAll(Collection collection, long timeout, TimeUnit unit)
        throws InterruptedException
    {
        return delegate.invokeAll(collection, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException
    {
        return delegate.invokeAny(collection);
    }

    /**
     * Throws TimeoutException if no task completes successfully before the timeout.
     */
    @Override
    public final Object invokeAny(Collection collection, long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        return delegate.invokeAny(collection, timeout, unit);
    }

    @Override
    public final boolean isShutdown()
    {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated()
    {
        return delegate.isTerminated();
    }

    /**
     * Stops new submissions while letting queued tasks finish. It does not wait for them;
     * awaitTermination does that.
     */
    @Override
    public final void shutdown()
    {
        delegate.shutdown();
    }

    /**
     * Tries to interrupt running tasks and returns the ones that never started.
     */
    @Override
    public final List shutdownNow()
    {
        return delegate.shutdownNow();
    }

    @Override
    public final Future submit(Runnable runnable)
    {
        return delegate.submit(runnable);
    }

    @Override
    public final Future submit(Runnable runnable, Object obj)
    {
        return delegate.submit(runnable, obj);
    }

    @Override
    public final Future submit(Callable callable)
    {
        return delegate.submit(callable);
    }

    @Override
    public final String toString()
    {
        return delegate.toString();
    }
}
