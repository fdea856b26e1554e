// Stand-in for an unidentified library's internals that R8 merged into ThreadPoolHolder (kind 5 / supply()); only the members called.
package app.supply;

public interface ObjectSupplier {
    Object supply();
}
