// Stand-in for an unidentified library registry of factories that R8 merged into ResourceFactory.dispatch; it holds none here.
package app.registry;

import java.util.ArrayList;
import java.util.List;

public final class FactoryRegistry {
    /** A registered factory; ResourceFactory.dispatch hands each one the call's arguments. */
    public interface Factory {
        void dispatch(Object... args);
    }

    public static final List<Factory> factories = new ArrayList<>();

    private FactoryRegistry() {}
}
