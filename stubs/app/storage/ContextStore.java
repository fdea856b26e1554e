// Stand-in for an unidentified library's internals merged by R8 into app.dispatch.CallbackHolder/DelegatingCallback; only the members called: a holder of the application context (kind 3).
package app.storage;

import android.content.Context;

public class ContextStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
