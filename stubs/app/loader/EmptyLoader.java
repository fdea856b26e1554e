// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: UnitModelLoader (the loader that loads nothing more).
package app.loader;

public final class EmptyLoader implements Loader {
    public static final EmptyLoader INSTANCE = new EmptyLoader();

    private EmptyLoader() {}
}
