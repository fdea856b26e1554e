// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: ModelLoaderFactory (initDecode = build).
package app.loader;

public interface LoaderFactory {
    Loader initDecode(LoaderRegistry registry);
}
