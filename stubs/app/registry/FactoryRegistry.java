// Stand-in for an unidentified library registry of factories that R8 merged into ResourceFactory.dispatch; it holds none here.
package app.registry;

import java.util.ArrayList;
import java.util.List;

public final class FactoryRegistry {
    public static final List<Object> factories = new ArrayList<>();

    private FactoryRegistry() {}
}
