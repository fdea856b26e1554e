// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: GlideExecutor (a final class in Glide): an executor service over a delegate pool.
package app.executor;

import java.util.concurrent.Executor;

/**
 * Only an Executor in this stub, while Glide's GlideExecutor is a full ExecutorService.
 */
public class JobExecutor implements Executor {
    public final Executor delegate;

    public JobExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
