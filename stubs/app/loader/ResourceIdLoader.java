// Stand-in for Glide internals merged by R8 into app.dispatch.CallbackHolder under shrunk names; only the members called: DirectResourceLoader (context, opener) and ResourceLoader (resources, uri loader).
package app.loader;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdLoader implements Loader {
    public final Object source;
    public final Object delegate;

    public ResourceIdLoader(Context context, RawResourceOpener opener) {
        this.source = context;
        this.delegate = opener;
    }

    public ResourceIdLoader(Resources resources, Loader uriLoader) {
        this.source = resources;
        this.delegate = uriLoader;
    }
}
