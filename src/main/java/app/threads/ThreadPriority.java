package app.threads;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

/**
 * Glide's GlideExecutor.UncaughtThrowableStrategy as NamedThreadFactory names it; DEFAULT is Glide's
 * default strategy (log the throwable).
 */
public interface ThreadPriority extends GlideExecutor.UncaughtThrowableStrategy {
    /**
     * Hands each throwable to Glide's own default strategy and does nothing more.
     */
    ThreadPriority DEFAULT = t -> GlideExecutor.UncaughtThrowableStrategy.DEFAULT.handle(t);
}
