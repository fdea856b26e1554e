// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: MultiModelLoaderFactory.
package app.loader;

public class LoaderRegistry {
}
