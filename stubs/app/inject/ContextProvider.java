// Stand-in for javax.inject.Provider (the Dagger provider type used by datatransport; javax.inject is not on the compile classpath).
package app.inject;

public interface ContextProvider {
    Object get();
}
