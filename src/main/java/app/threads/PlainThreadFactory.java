/*
 * Creates each thread as a ThreadWrapper around the given task, with no naming or further setup.
 */
package app.threads;

import worker.ThreadWrapper;

import java.util.concurrent.ThreadFactory;

public final class PlainThreadFactory implements ThreadFactory
{
    @Override
    public final Thread newThread(Runnable runnable)
    {
        return new ThreadWrapper(runnable);
    }
}
