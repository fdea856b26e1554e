// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: UriLoader (over its fetcher factory).
package app.loader;

public class UriFetchLoader implements Loader {
    public final UriFetcherFactory factory;

    public UriFetchLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }
}
