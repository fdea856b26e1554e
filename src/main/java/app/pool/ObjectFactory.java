package app.pool;

import com.bumptech.glide.util.pool.FactoryPools;

/** Glide's FactoryPools.Factory as the merged EngineJobFactory pool writes it (buildConfig). */
public interface ObjectFactory extends FactoryPools.Factory<Object> {
    Object buildConfig();

    /**
     * The pool calls create when it has no free object, and create just forwards to buildConfig.
     */
    @Override
    default Object create() {
        return buildConfig();
    }
}
