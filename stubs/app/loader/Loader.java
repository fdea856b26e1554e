// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: ModelLoader.
package app.loader;

public interface Loader {
}
