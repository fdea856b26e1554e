// Stand-in for Glide internals that are package-private in Glide 4.16 (Engine.EngineJobFactory and EngineJob), merged by R8 into app.dispatch.CallbackHolder: EngineJob (its executors, listeners and pool).
package app.engine;

import app.executor.JobExecutor;

public class LoadJob {
    public final JobExecutor diskCacheExecutor;
    public final JobExecutor sourceExecutor;
    public final JobExecutor sourceUnlimitedExecutor;
    public final JobExecutor animationExecutor;
    public final SizeCalculator engineJobListener;
    public final CacheHandle resourceListener;
    public final Object pool;

    /**
     * Takes the disk-cache executor fourth in this stub, while Glide's EngineJob takes it first.
     */
    public LoadJob(JobExecutor sourceExecutor, JobExecutor sourceUnlimitedExecutor, JobExecutor animationExecutor,
            JobExecutor diskCacheExecutor, SizeCalculator engineJobListener, CacheHandle resourceListener, Object pool) {
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.diskCacheExecutor = diskCacheExecutor;
        this.engineJobListener = engineJobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
