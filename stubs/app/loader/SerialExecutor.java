// Stand-in for an unidentified library's internals that R8 merged into ThreadPoolHolder (kind 5 / supply()); only the members called.
package app.loader;

public final class SerialExecutor {
    public final int kind;

    public SerialExecutor(int kind) {
        this.kind = kind;
    }
}
