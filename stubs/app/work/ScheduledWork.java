// Stand-in for an unidentified library's internals that R8 merged into ThreadPoolHolder (kind 5 / supply()); only the members called.
package app.work;

import app.store.WorkStore;

public final class ScheduledWork {
    public final WorkStore store;
    public final Object owner;

    public ScheduledWork(WorkStore store, Object owner) {
        this.store = store;
        this.owner = owner;
    }
}
