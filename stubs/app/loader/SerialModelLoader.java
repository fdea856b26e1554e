// Stand-in for an unidentified library's internals that R8 merged into ThreadPoolHolder (kind 5 / supply()); only the members called. It handles no model.
package app.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public final class SerialModelLoader implements ModelLoader<Object, Object> {
    public final int kind;
    public final SerialExecutor executor;

    public SerialModelLoader(int kind, SerialExecutor executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public LoadData<Object> buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    @Override
    public boolean handles(Object model) {
        return false;
    }
}
